/*
 * Submits a registration request and, on success, stores the returned RegisterInfo before handing
 * it to the view. The request is posted to ApiUrls.ADD_USER_URL on a new thread, and a
 * LoadingObserver handles the result on the main thread. That observer is registered so onDestroy
 * can cancel it. A failure code shows the server message as a toast and does not call the view.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.Observable;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.RegisterResultView;
import com.welbetec.kiki.request.RegisterRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

public class RegisterPresenter extends BasePresenter {
    private Context context;
    private RegisterResultView callback;

    public RegisterPresenter(@NonNull Context context, RegisterResultView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 注册
     */
    public void register(RegisterRequest registerRequest) {
        // The caller builds the full RegisterRequest, and this method only sends it.
        Observable<BaseBean<RegisterInfo>> observable = HttpManager.getInstance().createService(ApiService.class).register(ApiUrls.ADD_USER_URL, registerRequest);
        LoadingObserver observer = new LoadingObserver(context) {
            @Override
            public void onNext(Object result) {
                handleResult((BaseBean) result);
            }

            public void handleResult(BaseBean<RegisterInfo> bean) {
                // The base observer sees the result before the presenter saves data or calls the
                // view.
                super.onNext(bean);
                if (bean.code == AppConstants.defaultState) {//注册
                    // The info is saved before onRegisterDone runs, so the view can already read
                    // it from UserPrefs when it reacts.
                    UserPrefs.saveRegisterInfo(RegisterPresenter.this.context, bean.data);
                    callback.onRegisterDone(bean.data);
                } else {
                    // No callback runs on failure, so the view learns of it only through this
                    // toast.
                    ToastUtils.postShort(RegisterPresenter.this.context, bean.message);
                }
            }
        };

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a late register response from running after the context is
        // cleared.
        clearDisposables();
        context = null;
    }
}
