/*
 * Pairs a LoadView notified through onCommentSent with an action loading comments by url and page.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.contract.LoadView;

// 发表评论数据接口
public class CommentContract {
    public interface CommentView extends LoadView {
        void onCommentSent();
    }

    public interface CommentActions {
        void loadComment(String url, Integer page);
    }
}
