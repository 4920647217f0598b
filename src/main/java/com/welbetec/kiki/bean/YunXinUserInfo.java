/*
 * Carries a chat user's id, nickname, portrait and chat id. It travels either as a Parcelable
 * between Android components or as JSON and then a Map, both built through GsonUtils. toMap is
 * built on toJson, so the two conversions stay consistent.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetec.kiki.util.GsonUtils;

import java.util.Map;

/**
 * desc   : 云信Info
 */
public class YunXinUserInfo implements Parcelable {
    public int userId;
    public String nickname;
    public String portrait;
    private String yunxinChatId;

    public String getYunxinChatId() {
        return yunxinChatId;
    }

    public void setYunxinChatId(String yunxinChatId) {
        this.yunxinChatId = yunxinChatId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public YunXinUserInfo() {
    }

    /**
     * Leaves yunxinChatId null; it has to be set separately through setYunxinChatId.
     */
    public YunXinUserInfo(int userId, String nickname, String portrait) {
        this.userId = userId;
        this.nickname = nickname;
        this.portrait = portrait;
    }

    public String toJson() {
        return GsonUtils.toJson(this);
    }

    /**
     * Makes a round trip through JSON: GsonUtils.toJson serializes this object, then
     * GsonUtils.fromJsonMap parses that text back. The map's keys and value types are whatever
     * that parse produces.
     */
    public Map toMap() {
        return GsonUtils.fromJsonMap(toJson());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four fields in a fixed order that the Parcel constructor reads back identically.
        // writeString carries a null nickname, portrait or chat id through as null.
        dest.writeInt(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.portrait);
        dest.writeString(this.yunxinChatId);
    }

    protected YunXinUserInfo(Parcel in) {
        this.userId = in.readInt();
        this.nickname = in.readString();
        this.portrait = in.readString();
        this.yunxinChatId = in.readString();
    }

    public static final Creator<YunXinUserInfo> CREATOR = new Creator<YunXinUserInfo>() {
        @Override
        public YunXinUserInfo createFromParcel(Parcel source) {
            return new YunXinUserInfo(source);
        }

        @Override
        public YunXinUserInfo[] newArray(int size) {
            return new YunXinUserInfo[size];
        }
    };
}
