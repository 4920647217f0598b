/*
 * Carries out the play-list screen's actions: loading the list, chat/follow state, like and
 * unlike, follow, delete and share count. Each call goes through the `ApiManager` singleton with a
 * `ResultCallback`, and the returned value is registered with `addDisposable`. A success calls one
 * `PlayListView` callback, and a failure goes to `view.onLoadError` with the code and message. The
 * view and the paging fields `pageNum` and `pageSize` are used here but not declared here.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.contract.feed.PlayListContract;
import com.welbetec.kiki.request.ChatRequest;
import com.welbetec.kiki.request.DeleteDynamicVideoRequest;
import com.welbetec.kiki.request.DynamicLikeRequest;
import com.welbetec.kiki.request.FollowRequest;
import com.welbetec.kiki.request.VideoPlayListRequest;

public class DynamicVideoPresenter extends BasePagingPresenter<PlayListContract.PlayListView> implements PlayListContract.PlayListActions {

    public DynamicVideoPresenter(PlayListContract.PlayListView view) {
        super(view);
    }

    @Override
    public void loadVideoPlayList(int videoId, int userId) {

        // `onLoadStart` is called before the request, and `onLoadEnd` is called from `onComplete`,
        // so the view can bracket the load with a progress state.
        view.onLoadStart();
        // The page position comes from the inherited `pageNum` and `pageSize` fields, not from the
        // arguments.
        VideoPlayListRequest request = new VideoPlayListRequest(videoId, userId, pageNum, pageSize);
        addDisposable(ApiManager.getInstance()
                .getVideoPlayList(request, new ResultCallback<PlayVideoListBean>() {
                    @Override
                    public void onComplete() {
                        view.onLoadEnd();
                    }

                    @Override
                    public void onSuccess(PlayVideoListBean o) {
                        view.onVideoListLoaded(o);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        view.onLoadError(code, error);
                    }
                }));
    }

    @Override
    public void loadChatState(int myId, int targetId) {
        // loadChatState and followUser both report through onFollowStateResult, so the callback
        // alone does not say which call answered.
        ChatRequest request = new ChatRequest(myId, targetId);
        addDisposable(ApiManager.getInstance()
                .getChat(new ResultCallback<FollowStateBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(FollowStateBean bean) {
                        view.onFollowStateResult(bean);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        view.onLoadError(code, error);
                    }
                }, request));
    }

    @Override
    public void likeDynamic(int userId, int dynamicId, int likeType, final int index) {

        // `index` is not sent to the server; it is kept for the success callback.
        DynamicLikeRequest request = new DynamicLikeRequest(userId, dynamicId, likeType);
        addDisposable(ApiManager.getInstance()
                .likeDynamic(request, new ResultCallback<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        // Returns the caller's `index`, so the view knows which item to mark as
                        // liked. `cancelLikeDynamic` has no such index, and `onDislike` takes
                        // none.
                        view.onLike(index);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        view.onLoadError(code, error);
                    }
                }));
    }

    @Override
    public void cancelLikeDynamic(int userId, int dynamicId, int likeType) {
        DynamicLikeRequest request = new DynamicLikeRequest(userId, dynamicId, likeType);
        addDisposable(ApiManager.getInstance()
                .cancelLikeDynamic(request, new ResultCallback<String>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        view.onDislike();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        view.onLoadError(code, error);
                    }
                }));

    }

    @Override
    public void followUser(int userId, int authorId) {
        // Sends `userId` and `authorId` in that order. The answer is a `FollowStateBean` delivered
        // through the same view method as `loadChatState`.
        FollowRequest request = new FollowRequest(userId, authorId);
        addDisposable(ApiManager.getInstance()
                .follow(request, new ResultCallback<FollowStateBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(FollowStateBean bean) {
                        view.onFollowStateResult(bean);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        view.onLoadError(code, error);
                    }
                }));
    }

    @Override
    public void deleteDynamic(int dynamicId, int userId) {
        // A successful delete takes the row off the view; failures are reported.
        DeleteDynamicVideoRequest request = new DeleteDynamicVideoRequest(dynamicId, userId);
        addDisposable(ApiManager.getInstance()
                .deleteDynamicVideo(request, new ResultCallback<Integer>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        view.onDynamicDeleted();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        view.onLoadError(code, error);
                    }
                }));
    }

    @Override
    public void addShareCount(int dynamicId, int userId) {
        // Reuses `DeleteDynamicVideoRequest` only to carry the dynamic id and user id pair.
        DeleteDynamicVideoRequest request = new DeleteDynamicVideoRequest(dynamicId, userId);
        // Passes no callback, so the view hears nothing about whether the share count was
        // recorded.
        addDisposable(ApiManager.getInstance()
                .addShareCount(request, null));
    }


}
