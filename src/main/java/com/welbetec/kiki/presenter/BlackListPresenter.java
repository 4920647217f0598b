/*
 * Loads one page of the signed-in user's blacklist for a BlackListView. loadBlackList fills a
 * request with the user id stored in UserPrefs plus the page number and size, then runs the call
 * on a new thread. On the main thread it hands the response to onBlackListLoaded, or signals
 * onBlackListError after the LoadingObserver base handling. Observers are tracked so that
 * onDestroy can cancel pending calls before it clears the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.BlackListBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.contract.BlackListView;
import com.welbetec.kiki.request.GetBlackListRequest;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlackListPresenter extends BasePresenter {

    private Context context;

    private BlackListView view;

    public BlackListPresenter(Context context, BlackListView view) {
        this.context = context;
        this.view = view;
    }

    public void loadBlackList(int pageNumber, int pageSize) {
        GetBlackListRequest request = new GetBlackListRequest();
        // The user id is read on every call, so the page always belongs to whichever user is
        // stored now. Reading it needs context, so this cannot work after onDestroy.
        request.userId = UserPrefs.getUserId(context);
        request.pageNumber = pageNumber;
        request.pageSize = pageSize;

        Observable<BaseBean<BlackListBean>> observable = HttpManager.getInstance().createService(ApiService.class).queryBlackList(ApiUrls.QUERY_USER_BLACK_LIST_URL, request);

        LoadingObserver observer = new LoadingObserver<BaseBean<BlackListBean>>(context) {

            @Override
            public void onNext(BaseBean<BlackListBean> result) {
                super.onNext(result);
                // The whole BaseBean is forwarded without checking its code, so the view decides
                // what a non-success code means.
                view.onBlackListLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onBlackListError();
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        // Registered so that clearDisposables in onDestroy can cancel the call if it is still
        // pending.
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }

}
