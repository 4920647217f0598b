/*
 * Loads, pages and changes the comments of a video post for a DynamicCommentView. Each action
 * builds a request, passes an ApiManager call with a ResultCallback to addDisposable, and forwards
 * success, failure and completion to the view. Most actions bracket the call with onLoadStart and
 * an onLoadEnd in onComplete. Paging state comes from BasePagingPresenter: pageNum and pageSize go
 * into each comment query, totalPages takes the server total, and pageNum advances after each
 * non-empty page. The last video id and sort are kept so loadMore can repeat the query, and
 * reloadFromFirstPage rewinds to page one.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.VideoCommentBean;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.contract.feed.DynamicCommentContract;
import com.welbetec.kiki.request.AddDynamicCommentRequest;
import com.welbetec.kiki.request.CommentStarRequest;
import com.welbetec.kiki.request.DanmakuRequest;
import com.welbetec.kiki.request.DeleteCommentRequest;
import com.welbetec.kiki.request.QueryReplayCommentRequest;
import com.welbetec.kiki.request.VideoCommentRequest;

import java.util.LinkedList;

public class VideoCommentPresenter2 extends BasePagingPresenter<DynamicCommentContract.DynamicCommentView>
        implements DynamicCommentContract.DynamicCommentActions {
    /**
     * videoId and sort keep the last loadVideoComments arguments so loadMore() can repeat that query.
     */
    private int videoId;
    private int sort;

    public VideoCommentPresenter2(DynamicCommentContract.DynamicCommentView view) {
        super(view);
    }

    @Override
    public void loadDanmaku(final int dynamicId, int userId) {
        // Danmaku loading shows no loading state. onComplete does nothing, and dynamicId is echoed
        // to showComments so the view can tie the list to its post.
        DanmakuRequest request = new DanmakuRequest(dynamicId, userId);
        addDisposable(ApiManager.getInstance().getDanmaku(new ResultCallback<LinkedList<DynamicCommentModel>>() {
            @Override
            public void onSuccess(LinkedList<DynamicCommentModel> commentList) {
                view.showComments(dynamicId, commentList);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }

            @Override
            public void onComplete() {

            }
        }, request));
    }

    @Override
    public void loadReplies(int commentId) {
        // Paired with onLoadEnd in onComplete, so the loading state spans the whole reply query.
        view.onLoadStart();
        QueryReplayCommentRequest request = new QueryReplayCommentRequest(commentId);
        addDisposable(ApiManager.getInstance().queryReplyComment(new ResultCallback<DynamicCommentModel>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(DynamicCommentModel replyComments) {
                view.onReplyAdded(replyComments);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }


    @Override
    public void starComment(int userId, int commentUserId, int dynamicId, int commentId) {
        view.onLoadStart();
        // The request takes the comment id first, then the acting user, the comment author and the
        // post.
        CommentStarRequest request = new CommentStarRequest(commentId, userId, commentUserId, dynamicId);
        addDisposable(ApiManager.getInstance().starComment(new ResultCallback<String>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(String response) {
                // The response string is ignored. 1 marks the comment as starred, and
                // unstarComment sends 0.
                view.updateLikeState(1);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }

    @Override
    public void unstarComment(int userId, int commentUserId, int dynamicId, int commentId) {
        view.onLoadStart();
        CommentStarRequest request = new CommentStarRequest(commentId, userId, commentUserId, dynamicId);
        addDisposable(ApiManager.getInstance().unstarComment(new ResultCallback<String>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(String response) {
                view.updateLikeState(0);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }

    @Override
    public void loadVideoComments(int videoId, int sort) {
        // The arguments are stored before the request, so loadMore repeats this query even if it
        // fails.
        this.videoId = videoId;
        this.sort = sort;
        view.onLoadStart();
        // pageNum is not reset here, so a call with a new videoId continues from the current page
        // unless reloadFromFirstPage is used.
        VideoCommentRequest request = new VideoCommentRequest(videoId, pageNum, pageSize, sort);
        addDisposable(ApiManager.getInstance().getVideoComments(new ResultCallback<VideoCommentBean>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(VideoCommentBean commentBeans) {
                // totalPages holds the server total, which hasMore compares with the number of
                // items the loaded pages cover.
                totalPages = commentBeans.total;
                // pageNum != 1 tells the view to append rather than replace. hasMore is evaluated
                // before pageNum advances below.
                view.onCommentsReceived(commentBeans.dynamicCommentModels, pageNum != 1, hasMore());
                // pageNum advances only for a non-null, non-empty page, so an empty result leaves
                // it in place and the next loadMore asks for the same page again.
                if (commentBeans.dynamicCommentModels != null && commentBeans.dynamicCommentModels.size() != 0) {
                    pageNum++;
                }
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }

    // True while the total count exceeds what the loaded pages cover.
    @Override
    protected boolean hasMore() {
        // This runs before the page increment. With pageSize 10 and total 25, page 1 gives 25 >
        // 10, page 2 gives 25 > 20, and page 3 gives 25 > 30, which is false.
        return totalPages > pageSize * pageNum;
    }

    @Override
    public void deleteComment(int dynamicId, int commentId) {
        view.onLoadStart();
        // The comment id comes before the post id in the request.
        DeleteCommentRequest request = new DeleteCommentRequest(commentId, dynamicId);
        addDisposable(ApiManager.getInstance().deleteComment(new ResultCallback<String>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(String data) {
                // The server's response string is passed to the view unchanged.
                view.onCommentDeleted(data);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }

    /**
     * Both add methods post through addDynamicComment with the same literal 2. The new comment id
     * is handed to onCommentSent.
     */
    @Override
    public void addDynamicComment(int userId, int dynamicId, String content, String videoCover, int dynamicUserId, int parentId, int commentUserId) {
        // This longer constructor also carries parentId and commentUserId, which addVideoComment's
        // shorter form leaves out.
        AddDynamicCommentRequest request = new AddDynamicCommentRequest(userId, dynamicId, content, 2, videoCover, dynamicUserId, parentId, commentUserId);
        addDisposable(ApiManager.getInstance().addDynamicComment(new ResultCallback<Integer>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(Integer commentId) {
                view.onCommentSent(commentId);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }

    @Override
    public void addVideoComment(String content, int dynamicId, int userId, String videoCover, int dynamicUserId) {
        // Uses the six-argument constructor with no parent or comment-user id, so it sends the
        // same post id, author and cover without those two fields.
        AddDynamicCommentRequest request = new AddDynamicCommentRequest(userId, dynamicId,
                content, 2, videoCover, dynamicUserId);
        addDisposable(ApiManager.getInstance().addDynamicComment(new ResultCallback<Integer>() {
            @Override
            public void onComplete() {
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(Integer commentId) {
                view.onCommentSent(commentId);
            }

            @Override
            public void onFailure(int state, String message) {
                view.onLoadError(state, message);
            }
        }, request));
    }

    @Override
    public void loadMore() {
        // Repeats the stored query at the current pageNum, which the last successful non-empty
        // load has already advanced.
        loadVideoComments(videoId, sort);
    }

    public void reloadFromFirstPage(int videoId, int sort) {
        // Resetting to page 1 makes the next result replace the list, since pageNum != 1 is then
        // false. totalPages is refreshed when that result arrives.
        pageNum = 1;
        loadVideoComments(videoId, sort);
    }
}
