/*
 * Deletes a dynamic post and raises its share count, both on behalf of the user whose id UserPrefs
 * holds for the stored context. Both calls build the same request type and call the same
 * ApiService method, changing only the path. Each runs the request on a new thread, delivers the
 * result to a LoadingObserver on the main thread, and registers that observer so onDestroy can
 * cancel it. Only a delete result reaches the SimpleActionView. The context is read on every call
 * and cleared by onDestroy, so calls belong before onDestroy.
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
import com.welbetec.kiki.contract.SimpleActionView;
import com.welbetec.kiki.request.DeleteDynamicVideoRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

public class DeleteDynamicVideoPresenter extends BasePresenter {
    private Context context;
    private SimpleActionView callback;

    public DeleteDynamicVideoPresenter(Context context, SimpleActionView callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The Integer id is unboxed into the request alongside the stored user id and posted to the
     * deleteDynamic path.
     */
    public void deleteDynamicVideo(Integer dynamicId) {
        DeleteDynamicVideoRequest deleteDynamicVideoRequest =
                new DeleteDynamicVideoRequest(dynamicId, UserPrefs.getUserId(context));
        Observable<BaseBean<Integer>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .deleteDynamicVideo("user/app-dynamic/deleteDynamic", deleteDynamicVideoRequest);
        LoadingObserver observer = new LoadingObserver(context) {
            @Override
            public void onNext(Object result) {
                handleResult((BaseBean) result);
            }

            public void handleResult(BaseBean<Integer> bean) {
                // The LoadingObserver base handling runs first, before the callback or the toast
                // can react to the result.
                super.onNext(bean);
                // The view is told the delete succeeded only when the code equals
                // AppConstants.defaultState.
                if (bean.code == AppConstants.defaultState) {
                    callback.onActionDone();
                }
                // The toast runs for every code, so the server message is shown on success as well
                // as on failure.
                ToastUtils.postShort(DeleteDynamicVideoPresenter.this.context, bean.message);
            }
        };
        // The network call runs off the main thread, and results return to the main thread so the
        // callback and toast can touch the UI.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        // Registering the observer lets clearDisposables in onDestroy cancel a request that is
        // still pending.
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        // Dropping the context after cancelling means no observer left from this presenter can
        // still reach it through a callback.
        context = null;
    }

    /**
     * Reuses the delete request type and the deleteDynamicVideo service method with the
     * shareCountAddOne path. The observer gets false as its second argument and passes the result
     * only to its base, so neither the view nor a toast hears the outcome.
     */
    public void addShareCount(int dynamicId) {
        DeleteDynamicVideoRequest deleteDynamicVideoRequest =
                new DeleteDynamicVideoRequest(dynamicId, UserPrefs.getUserId(context));
        Observable<BaseBean<Integer>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .deleteDynamicVideo("user/app-dynamic/shareCountAddOne", deleteDynamicVideoRequest);
        LoadingObserver observer = new LoadingObserver(context, false) {
            @Override
            public void onNext(Object result) {
                handleResult((BaseBean) result);
            }

            public void handleResult(BaseBean<Integer> bean) {
                super.onNext(bean);
            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }
}
