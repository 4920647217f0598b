/*
 * Comment payload filled by direct field writes; its boxed Integer fields stay null when not set.
 */
package com.welbetec.kiki.request;

public class CommentRequest {
    public int userId;
    public int dynamicId;
    public int barrageStatus;
    public String videoCover;
    public String content;

    public Integer parentId;

    public Integer commentUserId;

    public Integer dynamicUserId;
}
