/*
 * Logs a user in with a phone number and SMS code and reports the outcome to a RegisterView. The
 * request also carries the given coordinates and a device id from DeviceUtil. The reply is
 * observed on the main thread and handled three ways. The success code stores the returned
 * RegisterInfo and passes it to the view. Code 1000 shows a fixed string resource and starts the
 * registration path. Any other code toasts the server's message.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.R;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.RegisterView;
import com.welbetec.kiki.request.SmsLoginRequest;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SmsLoginPresenter extends BasePresenter {
    private RegisterView listener;
    private Context context;

    public SmsLoginPresenter(Context context, RegisterView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 短信验证码登录
     */
    public void smsLogin(String phone, String smsCode, double latitude, double longitude) {
        // The device id is read through the context, which onDestroy sets to null, so this has a
        // valid context only before onDestroy.
        SmsLoginRequest loginRequest = new SmsLoginRequest(phone, smsCode, latitude,
                longitude, DeviceUtil.getDeviceId(context));
        Observable<BaseBean<RegisterInfo>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .smsLogin(ApiUrls.SMS_CODE_LOGIN_URL, loginRequest);
        LoadingObserver result = new LoadingObserver<BaseBean<RegisterInfo>>(context) {
            @Override
            public void onNext(BaseBean<RegisterInfo> t) {
                super.onNext(t);
                if (t.code == AppConstants.defaultState) {
                    // The info is stored first and then handed to the view, so the saved copy and
                    // the view's copy come from the same reply.
                    UserPrefs.saveRegisterInfo(context, t.data);
                    listener.onRegisterResult(t.data);
                } else if (t.code == 1000) {
                    // This branch uses a string resource instead of the server's message, then
                    // hands control to the view's registration start.
                    ToastUtils.postShort(context, R.string.phone_unregister);
                    listener.onRegisterStart();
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
