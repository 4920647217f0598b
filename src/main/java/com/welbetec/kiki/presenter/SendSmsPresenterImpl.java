/*
 * Sends an SMS verification code through ApiManager and reports progress and outcome to a
 * CommentView through a ResultCallback. sendSms marks the load as started, then maps onComplete to
 * onLoadEnd, onSuccess to onSendSuccess and onFailure to onSendFailure. The disposable returned by
 * ApiManager is added to the base presenter.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.contract.feed.CommentActions;
import com.welbetec.kiki.contract.feed.CommentView;
import com.welbetec.kiki.request.SendSmsRequest;

/**
 * 验证码的Presenter实现类
 */

public class SendSmsPresenterImpl extends BasePagingPresenter<CommentView> implements
        CommentActions {
    public SendSmsPresenterImpl(CommentView view) {
        super(view);
    }

    @Override
    public void sendSms(String phone, Integer type) {
        // This is called first so the view enters its loading state before the request starts;
        // onComplete later ends it.
        view.onLoadStart();
        SendSmsRequest sendSmsRequest = new SendSmsRequest(phone, type);
        addDisposable(ApiManager.getInstance().sendSms(sendSmsRequest,
                new ResultCallback<String>() {
                    @Override
                    public void onComplete() {
                        view.onLoadEnd();
                    }


                    @Override
                    public void onSuccess(String model) {
                        // The returned string is ignored; only the fact of success reaches the
                        // view.
                        view.onSendSuccess();
                    }


                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The status code and message go to the view unchanged, so the view
                        // decides how a failure is shown.
                        view.onSendFailure(statusCode, error_msg);
                    }
                }));
    }

}
