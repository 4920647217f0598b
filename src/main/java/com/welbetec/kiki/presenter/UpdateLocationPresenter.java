/*
 * Sends the given latitude and longitude for the signed-in user to the server and tells an
 * optional ActionView when the update succeeds. The call runs on a new thread, the reply is
 * observed on the main thread, and failure codes show the server's message as a toast. The
 * observer is registered so onDestroy can clear it, and onDestroy also drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.ActionView;
import com.welbetec.kiki.request.UpdateLocationRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateLocationPresenter extends BasePresenter {
    private Context context;
    /**
     * This may be null; onNext checks it before calling, so the update can run with no view
     * attached.
     */
    private ActionView listener;

    public UpdateLocationPresenter(Context context, ActionView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 更新地理位置
     */
    public void updateLocation(Double latitude, Double longitude) {
        // The coordinates are boxed Doubles and are passed through without a null check.
        UpdateLocationRequest updateLocationRequest = new UpdateLocationRequest(latitude,
                longitude, UserPrefs.getUserId(context));
        Observable<BaseBean> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class).updateLocation("user/app-user/updateUserGeo", updateLocationRequest);
        LoadingObserver result = new LoadingObserver<BaseBean>(context) {
            @Override
            public void onNext(BaseBean t) {
                super.onNext(t);
                if (t.code == AppConstants.defaultState) {
                    if (listener != null) {
                        listener.onAction();
                    }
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
