/*
 * Parcelable comment record holding ids, user and parent-user details, content, like and barrage
 * state, and the owning dynamic id. Equality goes by talkCommentId alone. writeToParcel and the
 * Parcel constructor must list the fields in the same order and with the same types, because a
 * parcel holds values by position only.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *Title: DynamicCommentModel
 */
public class DynamicCommentModel implements Parcelable {

    public String createTime;
    public String parentNickname;
    public String nickname;
    public int commentId;
    public int userId;
    public int parentUserId;
    public String content;
    public int talkCommentId;
    public String headUrl;
    public int likeState;
    public int likeCount;
    public int barrageStatus;
    public String parentHeadUrl;
    public int parentTalkCommentId;
    /**
     * Private, unlike the other fields, so outside code reaches it only through the accessors; it
     * is still parcelled, as the last value.
     */
    private int dynamicId;
    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }
    @Override
    public boolean equals(Object o) {
        // Any DynamicCommentModel, subclasses included, matches on talkCommentId alone. For
        // example, two objects whose talkCommentId is 7 are equal even if their commentId, content
        // and like counts differ. Null and objects of other types fall through to Object.equals,
        // which returns false for them.
        if (o != null && o instanceof DynamicCommentModel){
            return this.talkCommentId == ((DynamicCommentModel)o).talkCommentId;
        }
        return super.equals(o);
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getParentNickname() {
        return parentNickname;
    }

    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(int parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTalkCommentId() {
        return talkCommentId;
    }

    public void setTalkCommentId(int talkCommentId) {
        this.talkCommentId = talkCommentId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getParentHeadUrl() {
        return parentHeadUrl;
    }

    public void setParentHeadUrl(String parentHeadUrl) {
        this.parentHeadUrl = parentHeadUrl;
    }

    public int getParentTalkCommentId() {
        return parentTalkCommentId;
    }

    public void setParentTalkCommentId(int parentTalkCommentId) {
        this.parentTalkCommentId = parentTalkCommentId;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getBarrageStatus() {
        return barrageStatus;
    }

    public void setBarrageStatus(int barrageStatus) {
        this.barrageStatus = barrageStatus;
    }
    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values. A new field must be added both here and in the Parcel constructor at
     * the same position, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeString(this.parentNickname);
        dest.writeString(this.nickname);
        dest.writeInt(this.commentId);
        dest.writeInt(this.userId);
        dest.writeInt(this.parentUserId);
        dest.writeString(this.content);
        dest.writeInt(this.talkCommentId);
        dest.writeString(this.headUrl);
        dest.writeString(this.parentHeadUrl);
        dest.writeInt(this.parentTalkCommentId);
        dest.writeInt(this.likeState);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.barrageStatus);
        dest.writeInt(this.dynamicId);
    }

    /**
     * Empty constructor for code that fills the public fields or the setters itself.
     */
    public DynamicCommentModel() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. A mismatch would read,
     * say, a string where an int was written and misalign every field after it.
     */
    protected DynamicCommentModel(Parcel in) {
        this.createTime = in.readString();
        this.parentNickname = in.readString();
        this.nickname = in.readString();
        this.commentId = in.readInt();
        this.userId = in.readInt();
        this.parentUserId = in.readInt();
        this.content = in.readString();
        this.talkCommentId = in.readInt();
        this.headUrl = in.readString();
        this.parentHeadUrl = in.readString();
        this.parentTalkCommentId = in.readInt();
        this.likeState = in.readInt();
        this.likeCount = in.readInt();
        this.barrageStatus = in.readInt();
        this.dynamicId = in.readInt();
    }

    /**
     * Parcel uses this to rebuild objects. createFromParcel always returns a base
     * DynamicCommentModel, even for data written by a subclass instance.
     */
    public static final Parcelable.Creator<DynamicCommentModel> CREATOR = new Parcelable.Creator<DynamicCommentModel>() {
        @Override
        public DynamicCommentModel createFromParcel(Parcel source) {
            return new DynamicCommentModel(source);
        }

        @Override
        public DynamicCommentModel[] newArray(int size) {
            return new DynamicCommentModel[size];
        }
    };
}
