/*
 * Fetches one page of background music from the server for a BgmView. loadBgms builds a paged
 * request, runs the call on a new background thread and handles the reply on the Android main
 * thread. A result goes to onBgmLoaded and a failure to onBgmError, each after the LoadingObserver
 * base handling. Each observer is registered with the base presenter so that onDestroy can dispose
 * requests that are still in flight.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.TCBGMBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.contract.BgmView;
import com.welbetec.kiki.request.BGMRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BgmPresenter extends BasePresenter {

    /**
     * Set to null in onDestroy, so a call to loadBgms after destruction would pass a null Context
     * to the observer.
     */
    private Context context;

    private BgmView view;

    public BgmPresenter(Context context, BgmView view) {
        this.context = context;
        this.view = view;
    }

    public void loadBgms(int pageNumber, int pageSize) {
        BGMRequest request = new BGMRequest(pageNumber, pageSize);

        Observable<BaseBean<TCBGMBean>> observable = HttpManager.getInstance().createService(ApiService.class).queryBgm(ApiUrls.QUERY_MUSIC_URL, request);

        LoadingObserver observer = new LoadingObserver<BaseBean<TCBGMBean>>(context) {

            @Override
            public void onNext(BaseBean<TCBGMBean> result) {
                super.onNext(result);
                view.onBgmLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onBgmError();
            }
        };

        // subscribeOn moves the network call off the caller's thread, and observeOn brings the
        // callbacks back to the main thread so the view can be updated.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        // Registering the observer lets clearDisposables in onDestroy cancel the request, so no
        // callback reaches a destroyed view.
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }

}
