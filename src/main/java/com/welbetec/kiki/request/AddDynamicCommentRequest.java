/*
 * Request body for commenting on a dynamic post, built only through its two constructors because
 * it has no setters. The two constructors differ only in whether parentId and commentUserId are
 * set.
 */
package com.welbetec.kiki.request;

/**
 * 添加动态评论
 */
public class AddDynamicCommentRequest {
    private int userId;             //用户id
    private int dynamicId;             //动态id
    private String content;          //评论内容

    private int barrageStatus;

    private String videoCover;

    private int dynamicUserId;

    private int parentId;

    private int commentUserId;

    /**
     * Top-level comment form; parentId and commentUserId keep the int default of 0.
     */
    public AddDynamicCommentRequest(int userId, int dynamicId, String content,int barrageStatus, String videoCover,int dynamicUserId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.content = content;
        this.barrageStatus = barrageStatus;
        this.videoCover = videoCover;
        this.dynamicUserId = dynamicUserId;
    }

    /**
     * Reply form; it also records the parent comment id and the id of the user being replied to.
     */
    public AddDynamicCommentRequest(int userId, int dynamicId, String content,int barrageStatus, String videoCover,int dynamicUserId,int parentId,int commentUserId) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.content = content;
        this.barrageStatus = barrageStatus;
        this.videoCover = videoCover;
        this.dynamicUserId = dynamicUserId;
        this.parentId = parentId;
        this.commentUserId = commentUserId;
    }
}
