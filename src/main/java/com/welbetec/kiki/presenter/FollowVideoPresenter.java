/*
 * Loads one page of videos from the people the current user follows. It builds a
 * FollowVideoListRequest from the stored user id and the given page, posts it to
 * ApiService.queryFollowVideos, and passes either the whole response or an error signal to the
 * FollowVideoView on the main thread. Each observer is registered with addDisposable, and
 * onDestroy clears them and drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.FollowVideoListBean;
import com.welbetec.kiki.contract.FollowVideoView;
import com.welbetec.kiki.request.FollowVideoListRequest;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注的人的视频的P层
 */
public class FollowVideoPresenter extends BasePresenter {
    private FollowVideoView view;
    private Context context;

    public FollowVideoPresenter(Context context, FollowVideoView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The caller chooses the page and page size; the user id comes from UserPrefs.
     */
    public void loadFollowVideos(int pageNum, int pageSize) {
        // UserPrefs is read on every call, so a change of user takes effect on the next page
        // request.
        FollowVideoListRequest request = new FollowVideoListRequest(UserPrefs.getUserId(context), pageNum, pageSize);
        Observable<BaseBean<FollowVideoListBean>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryFollowVideos(ApiUrls.QUERY_FOLLOW_DYNAMIC_URL, request);
        LoadingObserver<BaseBean<FollowVideoListBean>> observer = new LoadingObserver<BaseBean<FollowVideoListBean>>(context, false) {
            @Override
            public void onNext(BaseBean<FollowVideoListBean> result) {
                super.onNext(result);
                // The whole response goes to the view, so the view checks the code itself.
                view.onFollowVideosLoaded(result);
            }

            @Override
            public void onError(Throwable t) {
                // super.onError runs first, and the view only learns that loading failed, not why.
                super.onError(t);
                view.onFollowVideosError();
            }
        };
        // Network work runs on io and callbacks run on the main thread, where the view may be
        // touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        // The context is dropped after the disposables; a later loadFollowVideos would read the
        // user id with a null context.
        context = null;
    }
}
