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

        /**
         * appending tells the view whether to add this page or replace the list; canLoadMore tells
         * whether another page can be requested.
         */
        void onCommentsReceived(List<DynamicCommentModel> comments, boolean appending, boolean canLoadMore);

        void onNoMoreData();

        void onCommentsAppended(List<DynamicCommentModel> comments);

        void onCommentSent(Integer commentId);

        void onCommentDeleted(String message);

        void updateLikeState(int toState);
    }

    public interface DynamicCommentActions {
        void loadDanmaku(int videoId, int timePosition);

        void loadReplies(int commentId);

        void starComment(int commentId, int replyId, int commentType, int userId);

        void unstarComment(int commentId, int replyId, int commentType, int userId);

        void loadVideoComments(int videoId, int sort);

        void deleteComment(int commentId, int dynamicId);

        void addDynamicComment(int dynamicId, int replyId, String comment, String emojs, int mentionId, int userId, int cUserId);

        void addVideoComment(String videoComment, int dynamicVideoId, int atUserId, String atUserIds, int userId);
    }
}
