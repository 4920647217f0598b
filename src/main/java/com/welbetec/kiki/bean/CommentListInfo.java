package com.welbetec.kiki.bean;

/**
 * Holds one comment: its author and content, the parent user's id, nickname and head URL, its like
 * count and like state, and the creation time as text. The URL width and height are private and go
 * through a getter and setter, unlike the public fields.
 */
public class CommentListInfo {
    private int urlWidth;
    private int urlHeight;
    public int userId;
    public String content;
    public Integer talkCommentId;
    public String nickname;
    public String headUrl;
    public String parentHeadUrl;
    public String parentNickname;
    public Integer parentUserId;
    public int likeCount;
    public String createTime;
    public int likeState;
    public int getUrlHeight() {
        return urlHeight;
    }

    public void setUrlHeight(int urlHeight) {
        this.urlHeight = urlHeight;
    }

    public int getUrlWidth() {
        return urlWidth;
    }

    public void setUrlWidth(int urlWidth) {
        this.urlWidth = urlWidth;
    }
}
