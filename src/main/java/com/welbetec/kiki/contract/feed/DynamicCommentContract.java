/*
 * Declares the view callbacks and actions for comments on a dynamic or a video. The view side
 * takes whole lists through showComments or onCommentsReceived, later pages through
 * onCommentsAppended or onNoMoreData, and the results of writes through onCommentSent,
 * onCommentDeleted and updateLikeState. The action side loads, stars, unstars, deletes and adds
 * comments by numeric ids.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.contract.LoadView;

import java.util.LinkedList;
import java.util.List;

/**
 * 动态评论合约
 */
public class DynamicCommentContract {
    public interface DynamicCommentView extends LoadView {
        void showComments(int dynamicId, LinkedList<DynamicCommentModel> comments);

        // 加载评论回复后更新视图
        void onReplyAdded(DynamicCommentModel comment);

        void onCommentsReceived(List<DynamicCommentModel> comments, boolean appending, boolean canLoadMore);

        void onNoMoreData();

        void onCommentsAppended(List<DynamicCommentModel> comments);

        void onCommentSent(Integer commentId);

        void onCommentDeleted(String message);

        void updateLikeState(int toState);
    }

    public interface DynamicCommentActions {
        void loadDanmaku(int dynamicId, int userId);

        void loadReplies(int commentId);

        void starComment(int userId, int commentUserId, int dynamicId, int commentId);

        void unstarComment(int userId, int commentUserId, int dynamicId, int commentId);

        void loadVideoComments(int videoId, int sort);

        void deleteComment(int dynamicId, int commentId);

        /**
         * addDynamicComment adds parentId and commentUserId, and its order (userId, dynamicId,
         * content) differs from addVideoComment's (content, dynamicId, userId), so arguments must
         * be matched by position.
         */
        void addDynamicComment(int userId, int dynamicId, String content, String videoCover, int dynamicUserId, int parentId, int commentUserId);

        void addVideoComment(String content, int dynamicId, int userId, String videoCover, int dynamicUserId);
    }
}
