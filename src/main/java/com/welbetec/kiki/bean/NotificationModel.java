/*
 * Carries one notification entry and lets it move between Android components as a Parcel.
 * writeToParcel and the Parcel constructor walk the fields in one fixed sequence, and CREATOR
 * calls that constructor to rebuild an instance. The two sequences must be changed together:
 * swapping or adding a field on one side only makes every later read take the wrong bytes.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationModel implements Parcelable {

    public int modeType; // 消息类型：1表示关注我的，2表示我关注的
    public String headUrl;
    public String nickname;
    public String videoCover;
    public String msgContent;
    public int businessId;  // 业务id
    public String createTime;
    public int follwState; // 本人对关注用户的关注状态（1 表示未关注，2 表示已关注，3 表示相互关注）
    public int receiveUserId; // 接受者的用户id
    public int sendUserId;  // 发送者的用户id
    /**
     * Boxed rather than int so that an absent read state can stay null, which is why it is
     * parceled with writeValue and readValue.
     */
    public Integer readState; // 读取状态（0未读，1已读）

    public DynamicCommentModel dynamicCommentModel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.modeType);
        dest.writeString(this.headUrl);
        dest.writeString(this.nickname);
        dest.writeString(this.videoCover);
        dest.writeString(this.msgContent);
        dest.writeInt(this.businessId);
        dest.writeString(this.createTime);
        dest.writeInt(this.follwState);
        dest.writeInt(this.receiveUserId);
        dest.writeInt(this.sendUserId);
        // writeValue records a type tag before the value, so a null readState survives the round
        // trip and comes back as null instead of 0.
        dest.writeValue(this.readState);
        dest.writeParcelable(this.dynamicCommentModel, flags);
    }

    public NotificationModel() {
    }

    protected NotificationModel(Parcel in) {
        this.modeType = in.readInt();
        this.headUrl = in.readString();
        this.nickname = in.readString();
        this.videoCover = in.readString();
        this.msgContent = in.readString();
        this.businessId = in.readInt();
        this.createTime = in.readString();
        this.follwState = in.readInt();
        this.receiveUserId = in.readInt();
        this.sendUserId = in.readInt();
        this.readState = (Integer) in.readValue(Integer.class.getClassLoader());
        // Reads with DynamicCommentModel's class loader; a null model written by writeParcelable
        // comes back as null.
        this.dynamicCommentModel = in.readParcelable(DynamicCommentModel.class.getClassLoader());
    }

    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
