/*
 * Sends login and phone-binding queries to the server for a ThirdPartyRegisterView. Both methods
 * build a request, create the call through HttpManager's ApiService, run it on the io scheduler
 * with results delivered on the Android main thread, and register the LoadingObserver so that
 * onDestroy's clearDisposables covers it. login stores the returned RegisterInfo in UserPrefs
 * before telling the view. queryBindPhone turns the response code into a boolean for
 * onThirdPartyResult. Responses with other codes show the server message in a short toast.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.BaseThirdbean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.ThirdPartyRegisterView;
import com.welbetec.kiki.request.LoginRequest;
import com.welbetec.kiki.request.QueryBindPhoneRequest;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.PasswordUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录P层
 */
public class LoginPresenter extends BasePresenter {
    private ThirdPartyRegisterView view;
    private Context context;
    public LoginPresenter(@NonNull Context context, @NonNull ThirdPartyRegisterView view){
        this.context = context;
        this.view = view;
    }

    public void login(String cellphone, String password, double longitude, double latitude, int type){
        // The password goes through PasswordUtil.encrypt before entering the request, alongside
        // the coordinates, the login type and the device id read from the context.
        LoginRequest loginRequest = new LoginRequest(cellphone, PasswordUtil.encrypt(password), longitude, latitude, type, DeviceUtil.getDeviceId(context));
        Observable<BaseBean<RegisterInfo>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .login(ApiUrls.LOGIN_URL, loginRequest);
        LoadingObserver<BaseBean<RegisterInfo>> observer = new LoadingObserver<BaseBean<RegisterInfo>>(context){
            @Override
            public void onNext(BaseBean<RegisterInfo> baseBean) {
                super.onNext(baseBean);
                // Only a code equal to AppConstants.defaultState counts as success.
                if(baseBean.code == AppConstants.defaultState){
                    // Saving first puts the RegisterInfo in UserPrefs before onRegisterSuccess
                    // runs.
                    UserPrefs.saveRegisterInfo(context, baseBean.data);
                    view.onRegisterSuccess(baseBean.data);
                }else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    /**
     * 查询某个手机号是否已经注册和绑定过其它的第三方账号(WX,QQ等)
     *
     * @param cellphone 手机号码
     */
    public void queryBindPhone(String cellphone, int type, BaseThirdbean third) {
        // Only the cellphone is sent; type and third are captured by the observer and returned to
        // the view unchanged.
        QueryBindPhoneRequest queryBindPhoneRequest = new QueryBindPhoneRequest(cellphone);
        Observable<BaseBean> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryBindPhone(ApiUrls.QUERY_BIND_BY_PHONE_URL, queryBindPhoneRequest);
        LoadingObserver<BaseBean> observer = new LoadingObserver<BaseBean>(context){
            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // defaultState reports false and code 1002 reports true; for example, a 1002 reply
                // gives onThirdPartyResult(true, cellphone, type, third).
                if(baseBean.code == AppConstants.defaultState){
                    view.onThirdPartyResult(false, cellphone, type, third);
                }
                else if(baseBean.code == 1002){
                    view.onThirdPartyResult(true, cellphone, type, third);
                }
                else {
                    // Any other code shows the server message and leaves the view uncalled.
                    ToastUtils.postShort(context, baseBean.message);
                }
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cleared before the context is dropped.
        clearDisposables();
        context = null;
    }
}
