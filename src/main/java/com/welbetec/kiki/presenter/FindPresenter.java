/*
 * Asks ApiManager for the Find tab's data and routes each answer to the DynamicDetailView: the
 * match video, a page of other users' cards, the official card, and the result of a like or pass.
 * Every request uses the inner Callback. It ends each call with onLoadEnd and reports failures
 * with their code and message, so each request only states what happens on success. The Disposable
 * that each ApiManager call returns is handed to addDisposable.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.PpVideobean;
import com.welbetec.kiki.contract.feed.DynamicDetailContract;

import java.util.List;

/**
 * The matching game of the Find tab: my own match video, the cards of other users, the official
 * card, and the like or pass on a card. Parameters come as key, value pairs.
 */
public class FindPresenter extends BasePagingPresenter<DynamicDetailContract.DynamicDetailView> {

    public FindPresenter(DynamicDetailContract.DynamicDetailView view) {
        super(view);
    }

    /**
     * My match video; null when I have none.
     */
    public void requestPpVideo(String... params) {
        // The params varargs go to ApiManager unchanged, so the caller must keep them in key,
        // value order.
        addDisposable(ApiManager.getInstance().getPpVideo(new Callback<PpVideobean>() {
            @Override
            public void onSuccess(PpVideobean video) {
                // A null video is passed on as it is, so the view must handle it.
                view.onVideoLoaded(video);
            }
        }, params));
    }

    /**
     * The cards of other users; an empty page shows the empty view.
     */
    public void requestDynamicList(String... params) {
        addDisposable(ApiManager.getInstance().getDynamicDetails(new Callback<List<DynamicDetaisModel>>() {
            @Override
            public void onSuccess(List<DynamicDetaisModel> dynamics) {
                // A null list and an empty list both count as no cards, so showDynamics is never
                // given an empty list.
                if (dynamics == null || dynamics.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.showDynamics(dynamics);
                }
            }
        }, params));
    }

    /**
     * The official card, shown while I have no match video.
     */
    public void requestOfficialDynamic(String[] params, Integer[] values) {
        // params and values go to ApiManager as two separate arrays, and getDynamicDetail decides
        // how they pair.
        addDisposable(ApiManager.getInstance().getDynamicDetail(new Callback<DynamicDetaisModel>() {
            @Override
            public void onSuccess(DynamicDetaisModel dynamic) {
                view.onDynamicLoaded(dynamic);
            }
        }, params, values));
    }

    /**
     * A like or a pass on a card; followState 2 in the answer means we like each other.
     */
    public void reportLikeState(String... params) {
        addDisposable(ApiManager.getInstance().addCancelFollow(new Callback<AddCancelFollowBean>() {
            @Override
            public void onSuccess(AddCancelFollowBean result) {
                // The whole result goes to the view, which reads followState itself.
                view.onFollowResult(result);
            }
        }, params));
    }

    /**
     * An inner class rather than a static one, so every callback reaches the presenter's view;
     * subclasses only add onSuccess.
     */
    private abstract class Callback<T> implements ResultCallback<T> {
        /**
         * Called once the request has ended.
         */
        @Override
        public void onComplete() {
            view.onLoadEnd();
        }

        @Override
        public void onFailure(int code, String message) {
            // The code and message reach the view unchanged.
            view.onLoadError(code, message);
        }
    }
}
