/*
 * Collects free-text feedback and posts it with the user id and the app's version code, closing
 * the page once the server reports success. The submit button trims the text and passes it to
 * submit. submit refuses empty text, builds the request and subscribes an observer that toasts the
 * server's message.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welbetec.kiki.R;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.request.HelpFeedbackRequest;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 帮助与反馈: sends what the user writes, with the app's version.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText contentEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.help_feedback);
        contentEdit = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(contentEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    private void submit(String content) {
        // The caller already trimmed the input, so whitespace-only text arrives empty and is
        // refused here without any request being made.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.postShort(this, R.string.feedback_empty);
            return;
        }
        // The version code is sent as a decimal string; for example, 23 is sent as "23".
        HelpFeedbackRequest request = new HelpFeedbackRequest(UserPrefs.getUserId(this), content,
                String.valueOf(DeviceUtil.getVersionCode(this)));
        LoadingObserver<BaseBean> observer = new LoadingObserver<BaseBean>(this) {
            @Override
            public void onNext(BaseBean result) {
                // The base observer's onNext runs first. The message is toasted whatever the
                // result code, but the page closes only on the default success state, so after a
                // failed submit the text stays for another try.
                super.onNext(result);
                ToastUtils.postShort(FeedBackActivity.this, result.message);
                if (result.code == AppConstants.defaultState) {
                    finish();
                }
            }
        };
        // The request runs on the io scheduler and the result comes back on the main thread, where
        // the toast and finish are allowed.
        HttpManager.getInstance().createService(ApiService.class)
                .submitFeedback(ApiUrls.INSERT_PROBLEM_HELP_URL, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void releaseResources() {
    }
}
