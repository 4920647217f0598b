/*
 * Wraps a nullable comment id for this comment query.
 */
package com.welbetec.kiki.request;

public class QueryReplayCommentRequest {

    private Integer commentId;

    public QueryReplayCommentRequest(Integer commentId) {
        this.commentId = commentId;
    }

}
