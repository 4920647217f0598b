/*
 * Request body for liking a comment, built in one constructor call; commentId, commentUserId and
 * dynamicId are boxed and accept null, but userId does not.
 */
package com.welbetec.kiki.request;

/**
 * 评论点赞
 */

public class CommentStarRequest {

    public CommentStarRequest(Integer commentId, int userId, Integer commentUserId, Integer dynamicId) {
        this.commentId = commentId;
        this.userId = userId;
        this.commentUserId = commentUserId;
        this.dynamicId = dynamicId;

    }

    public Integer commentId;
    public int userId;
    public Integer commentUserId;
    public Integer dynamicId;   // 视频或者音乐 id

}
