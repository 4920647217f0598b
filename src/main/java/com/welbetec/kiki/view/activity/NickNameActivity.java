/*
 * Edits a nickname: the current one arrives as the nickName extra, with the cursor placed at its
 * end. The title's operator button returns the trimmed text as the nickName extra with RESULT_OK.
 * Trimmed text shorter than 2 or longer than 12 characters shows a toast and keeps the screen
 * open.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.widget.CustomDelEditView;
import com.welbetec.kiki.widget.CustomTitleView;

public class NickNameActivity extends BaseActivity {

    private CustomTitleView titleView;
    private CustomDelEditView editView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        initViews();
    }

    private void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.cust_title);
        editView = (CustomDelEditView) findViewById(R.id.cust_del_edit);
        String initialNickName = getIntent().getStringExtra("nickName");
        editView.setText(initialNickName);
        // Moves the cursor only when there is text to place it after.
        if (!TextUtils.isEmpty(initialNickName)) {
            editView.setSelection(initialNickName.length());
        }
        titleView.setOnOperatorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is measured after trimming, so "  a  " counts as 1 and is rejected.
                if (getNickName().length() < 2 || getNickName().length() > 12) {
                    ToastUtils.postShort(activity, R.string.nick_length_limit);
                    return;
                }
                Intent localIntent = new Intent();
                localIntent.putExtra("nickName", getNickName());
                NickNameActivity.this.setResult(Activity.RESULT_OK, localIntent);
                finish();
            }
        });
    }

    private String getNickName() {
        return editView.getText().toString().trim();
    }

    @Override
    public void releaseResources() {

    }
}
