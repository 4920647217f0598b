/*
 * Loads the video label configuration for a given data scope and passes the list to a
 * `VideoLabelView`. The request is made through the `ApiService` from `HttpManager`, on a new
 * thread. The answer is observed on the main thread by a `LoadingObserver`, which either passes
 * the labels on or toasts the server message. `onDestroy` clears the disposables and then drops
 * the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.VideoLabelInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.VideoLabelView;
import com.welbetec.kiki.request.VideoLabelListRequest;
import com.welbetec.kiki.util.ToastUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoLabelPresenter extends BasePresenter {

    private Context context;
    private VideoLabelView view;

    public VideoLabelPresenter(Context context, VideoLabelView view) {
        this.context = context;
        this.view = view;
    }

    /***
     * 加载视频标签
     * @param dataScope
     */
    public void loadVideoLabels(int dataScope) {
        // `dataScope` is the only request input, and the URL is fixed by
        // `ApiUrls.QUERY_DYNAMIC_LABEL_CONFIG_URL`.
        VideoLabelListRequest bean = new VideoLabelListRequest(dataScope);
        Observable<BaseBean<ArrayList<VideoLabelInfo>>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .queryVideoLabels(ApiUrls.QUERY_DYNAMIC_LABEL_CONFIG_URL, bean);
        LoadingObserver<BaseBean<ArrayList<VideoLabelInfo>>> observer =
                new LoadingObserver<BaseBean<ArrayList<VideoLabelInfo>>>(context) {

                    @Override
                    public void onNext(BaseBean<ArrayList<VideoLabelInfo>> t) {
                        super.onNext(t);
                        // Only the success code reaches the view. Any other code toasts
                        // `t.message`, and the view gets no callback.
                        if (t.code == AppConstants.defaultState) {
                            view.onVideoLabelsLoaded(t.data);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Clearing first stops any pending label request before `context` is nulled. A later
        // `loadVideoLabels` call would pass null to the observer.
        clearDisposables();
        context = null;
    }
}
