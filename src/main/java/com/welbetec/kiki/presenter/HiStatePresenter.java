/*
 * Sends greetings and greeting replies, and loads the follow state between two users for a
 * FollowContract.FollowView. It uses ApiManager callbacks, and the paging base tracks their
 * disposables. sendHi and sendHiReply send the same request type through getHiState and differ
 * only in the fixed kind value and in how they handle failure. loadFollowState wraps its request
 * in onLoadStart and onLoadEnd.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.contract.feed.FollowContract;
import com.welbetec.kiki.request.ChatRequest;
import com.welbetec.kiki.request.HiStateRequest;

public class HiStatePresenter extends BasePagingPresenter<FollowContract.FollowView> implements FollowContract.Presenter {

    /**
     * Kind value sent by sendHi, while sendHiReply sends hiReplyType (1) instead.
     */
    private int hiType = 2;
    private int hiReplyType  = 1;

    public HiStatePresenter(FollowContract.FollowView view) {
        super(view);
    }

    @Override
    public void sendHi(int type, int targetId) {
        HiStateRequest request = new HiStateRequest( type, targetId, hiType);

        addDisposable(ApiManager.getInstance().getHiState(new ResultCallback<HiStateRequest>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(HiStateRequest response) {
                ((FollowContract.FollowView)view).onHiStateLoaded(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure code of 0 is treated as accepted: the view gets back the request that
                // was sent, as if the server had echoed it. Every other code goes to onLoadError.
                if (code == 0) {
                    ((FollowContract.FollowView)view).onHiStateLoaded(request);
                } else {
                    view.onLoadError(code, msg);
                }
            }
        }, request));
    }

    @Override
    public void sendHiReply(int type, int targetId) {
        HiStateRequest request = new HiStateRequest(type, targetId, hiReplyType);

        addDisposable(ApiManager.getInstance().getHiState(new ResultCallback<HiStateRequest>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(HiStateRequest response) {
                ((FollowContract.FollowView)view).onHiStateLoaded(response);
            }

            // Reply failures always go to the view's onError with only the message, whatever the
            // code.
            @Override
            public void onFailure(int code, String msg) {
                ((FollowContract.FollowView)view).onError(msg);
            }
        }, request));
    }

    @Override
    public void loadFollowState(int userId, int targetId) {
        // The request pairs the two ids, and the view is told that loading started before the call
        // is made.
        ChatRequest request = new ChatRequest(userId, targetId);
        view.onLoadStart();

        addDisposable(ApiManager.getInstance().getChat(new ResultCallback<FollowStateBean>(){

            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(FollowStateBean response) {
                // Load end is signalled before the follow state reaches the view.
                view.onLoadEnd();
                ((FollowContract.FollowView)view).onFollowStateLoaded(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onLoadEnd();
                view.onLoadError(code, msg);
            }
        }, request));
    }
}
