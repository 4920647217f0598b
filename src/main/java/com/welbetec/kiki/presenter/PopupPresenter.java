/*
 * Asks the server for popup data for the current user and passes the answer to a PopupView.
 * loadPopup reads the user id from UserPrefs, sends the query on a new thread and handles the
 * reply on the main thread. The observer is registered so that onDestroy can dispose it before
 * clearing the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.PopupView;
import com.welbetec.kiki.request.QueryPopupRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

public class PopupPresenter extends BasePresenter {

    private Context context;
    private PopupView view;

    public PopupPresenter(Context context, PopupView view) {
        this.context = context;
        this.view = view;
    }


    public void loadPopup() {
        // The user id is read through the context, which onDestroy sets to null, so this must run
        // while the presenter is still alive.
        QueryPopupRequest request = new QueryPopupRequest(UserPrefs.getUserId(context));
        io.reactivex.Observable<BaseBean<QueryPopupBean>> observable
                = HttpManager.getInstance().createService(ApiService.class)
                .queryPopup("user/app-dynamic/queryPopup", request);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<QueryPopupBean> baseBean) {
                super.onNext(baseBean);
                // A success code forwards the QueryPopupBean to onPopupLoaded. Any other code only
                // shows the server message as a toast.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onPopupLoaded(baseBean.data);
                } else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);

    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
