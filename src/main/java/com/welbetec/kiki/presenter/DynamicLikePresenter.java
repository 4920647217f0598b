/*
 * Adds or removes the current user's like on a dynamic post and reports the change to a CountView.
 * insertLike and deleteLike mirror each other. They build the same request from the post id, the
 * stored user id and a type, and call the same postDynamicLike method. They differ only in path
 * and in which count callback runs on success. The caller's list position is carried through to
 * the callback so the view can update the right row. A failure code shows the server message
 * instead.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import io.reactivex.Observable;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.CountView;
import com.welbetec.kiki.request.DynamicLikeRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

public class DynamicLikePresenter extends BasePresenter {
    private Context context;
    private CountView callback;

    public DynamicLikePresenter(Context context, CountView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Posts to insertDynamicLike. The position is final so the anonymous observer can capture it
     * and hand it back with onCountIncreased.
     */
    public void insertLike(int dynamicId, int type, final int position) {
        DynamicLikeRequest request = new DynamicLikeRequest(dynamicId, UserPrefs.getUserId(context), type);
        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).postDynamicLike("user/app-dynamic/insertDynamicLike", request);
        // The observer is built with false, as in the other count-style calls here, unlike the
        // single-argument form the register and delete calls use.
        LoadingObserver observer = new LoadingObserver(context, false) {
            @Override
            public void onNext(Object result) {
                handleResult((BaseBean) result);
            }

            public void handleResult(BaseBean bean) {
                super.onNext(bean);
                // Only the defaultState code counts as success. Every other code leaves the count
                // alone and shows the server message.
                if (bean.code == AppConstants.defaultState) {
                    callback.onCountIncreased(position);
                } else {
                    ToastUtils.postShort(DynamicLikePresenter.this.context, bean.message);
                }
            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Mirrors insertLike with the delDynamicLike path. On success it calls onCountDecreased with
     * the same captured position.
     */
    public void deleteLike(int dynamicId, int type, final int position) {
        DynamicLikeRequest request = new DynamicLikeRequest(dynamicId, UserPrefs.getUserId(context), type);
        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).postDynamicLike("user/app-dynamic/delDynamicLike", request);
        LoadingObserver observer = new LoadingObserver(context, false) {
            @Override
            public void onNext(Object result) {
                handleResult((BaseBean) result);
            }

            public void handleResult(BaseBean bean) {
                super.onNext(bean);
                if (bean.code == AppConstants.defaultState) {
                    callback.onCountDecreased(position);
                } else {
                    ToastUtils.postShort(DynamicLikePresenter.this.context, bean.message);
                }
            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        // Tracking the observer lets onDestroy cancel a like or unlike that has not yet answered.
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        // The context is cleared after pending requests are cancelled, so a later insertLike or
        // deleteLike would pass null to UserPrefs.
        context = null;
    }
}
