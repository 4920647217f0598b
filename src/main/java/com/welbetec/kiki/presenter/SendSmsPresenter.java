/*
 * Asks the server to send an SMS verification code to a phone number and, on the success code,
 * tells a DismissView to close. The request carries the phone number and a type value, runs on a
 * new thread, and is observed on the main thread. Any other code shows the server's message as a
 * toast. onDestroy clears the registered observer and drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.DismissView;
import com.welbetec.kiki.request.SendSmsRequest;
import com.welbetec.kiki.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SendSmsPresenter extends BasePresenter {
    private DismissView listener;
    private Context context;

    public SendSmsPresenter(Context context, DismissView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 发送短信验证码
     */
    public void sendSms(String phone, Integer type) {
        SendSmsRequest sendSmsRequest = new SendSmsRequest(phone, type);
        Observable<BaseBean> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class).sendSms("user/sms/sendSmsCode", sendSmsRequest);
        LoadingObserver result = new LoadingObserver<BaseBean>(context) {
            @Override
            public void onNext(BaseBean t) {
                super.onNext(t);
                // The view is dismissed only after the server confirms, so a failed send keeps it
                // open while the error toast shows.
                if (t.code == AppConstants.defaultState) {
                    listener.onDismiss();
                } else {
                    ToastUtils.postShort(context, t.message);
                }
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
