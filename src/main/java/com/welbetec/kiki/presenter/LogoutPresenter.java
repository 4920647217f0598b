/*
 * Tells the server that the logged-in user is signing out, then asks a SimpleRefreshView to
 * refresh. logout sends the user id from UserPrefs to SIGN_OUT_URL on the io scheduler and
 * delivers on the Android main thread. The observer is registered so that onDestroy clears it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.contract.SimpleRefreshView;
import com.welbetec.kiki.request.LogoutRequest;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter{
    private Context context;
    private SimpleRefreshView view;
    public LogoutPresenter(Context context, SimpleRefreshView view){
        this.context = context;
        this.view = view;
    }

    public void logout(){
        LogoutRequest logoutRequest = new LogoutRequest(UserPrefs.getUserId(context));
        Observable<BaseBean> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .logout(ApiUrls.SIGN_OUT_URL, logoutRequest);
        LoadingObserver<BaseBean> observer = new LoadingObserver<BaseBean>(context){
            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // onRefresh runs for any response that arrives, whatever its code; errors are left
                // to LoadingObserver and do not reach the view here.
                view.onRefresh();
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cleared, then the context is dropped.
        clearDisposables();
        context = null;
    }
}
