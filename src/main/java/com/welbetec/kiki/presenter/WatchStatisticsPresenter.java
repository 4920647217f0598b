/*
 * Reports how many seconds of a dynamic's video the signed-in user watched. The request is sent
 * without telling any view. It runs on a new thread, and a `LoadingObserver` on the main thread
 * reacts only to failure, by toasting the server message. `onDestroy` clears the disposables and
 * drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.request.WatchStatisticsRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WatchStatisticsPresenter extends BasePresenter {

    private Context context;

    public WatchStatisticsPresenter(Context context) {
        this.context = context;
    }

    /***
     * 上报视频观看时间
     * @param dynamicId
     * @param secondsViewed
     */
    public void reportWatchStatistics(Integer dynamicId, Integer secondsViewed) {
        // The user id is read from `UserPrefs` with the stored context, so this method must be
        // called before `onDestroy` nulls it.
        WatchStatisticsRequest bean =
                new WatchStatisticsRequest(UserPrefs.getUserId(context), dynamicId, secondsViewed);
        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class)
                .reportWatchStatistics(ApiUrls.INSERT_LOOK_TOTAL_URL, bean);
        LoadingObserver<BaseBean> observer = new LoadingObserver<BaseBean>(context, false) {

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                // A successful report is silent, and only a code other than
                // `AppConstants.defaultState` produces a toast.
                if (baseBean.code != AppConstants.defaultState) {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }
        };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
