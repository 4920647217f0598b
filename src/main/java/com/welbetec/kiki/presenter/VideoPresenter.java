/*
 * Loads a single video for a VideoContract view. loadVideo hands a ResultCallback and the raw
 * params to ApiManager.getPpVideo and registers the returned disposable with the paging base
 * class. The callback passes the PpVideobean to onVideoLoaded.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.PpVideobean;
import com.welbetec.kiki.contract.feed.VideoContract;

public class VideoPresenter extends BasePagingPresenter<VideoContract.VideoView> implements VideoContract.VideoActions {
    /**
     * The view goes to BasePagingPresenter, and the callbacks reach it through the inherited view
     * field.
     */
    public VideoPresenter(VideoContract.VideoView view) {
        super(view);
    }

    @Override
    public void loadVideo(String... params) {
        // The params go straight to getPpVideo; onComplete sends nothing to the view, and failures go
        // only to onLoadError.
        addDisposable(ApiManager.getInstance().getPpVideo(new ResultCallback<PpVideobean>() {
            @Override
            public void onComplete() {}

            @Override
            public void onSuccess(PpVideobean videobean) {
                view.onVideoLoaded(videobean);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onLoadError(code, msg);
            }
        }, params));
    }
}
