package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.contract.LoadView;

import java.util.LinkedList;
import java.util.List;

/**
 * 动态评论合约
 */
public class DynamicCommentContract {
    /**
     * onEmpty is a separate callback from receiving an empty list, so a view may get either one.
     */
    public interface DynamicCommentView extends LoadView {
        void onCommentsLoaded(int type, LinkedList<DynamicCommentModel> lists);

        // 加载评论回复后更新视图
        void onCommentListLoaded(List<DynamicCommentModel> list);

        /**
         * appending tells the view whether to add this page or replace the list; canLoadMore tells
         * whether another page can be requested.
         */
        void onCommentListPage(List<DynamicCommentModel> list, boolean appending, boolean canLoadMore);

        void onEmpty();

        void onCommentAdded(DynamicCommentModel model);

        void onDelete(int pos);

        void onMessage(String msg);

        /**
         * position is a boxed Integer, so the type allows null.
         */
        void onStarChanged(Integer position);
    }

    public interface DynamicCommentActions {
        void loadComments(int type, int page);

        void replyComment(int sourceId, int videoMsgType, String linkId, String msgType, int targetUserId,
                          int eventNum, int totalNum);

        void starComment(int commentId, int type);

        void unstarComment(int commentId, int type);

        void replyStar(int videoMsgType, int personNum, int linkId, int commentId);

        void addComment(String content, int parentId, int sourceId, String linkId, int videoMsgType);

        void deleteComment(int commentId);

        void submitComment(int sourceId, int videoMsgType, int personNum, int type);
    }
}
