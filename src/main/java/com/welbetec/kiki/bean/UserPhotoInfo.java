/*
 * One profile photo, made of a URL and a sort position, parceled so that ProfileUserInfo can carry
 * a typed list of them.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPhotoInfo implements Parcelable {

    /**
     * 照片路径
     */
    public String photoUrl;

    /**
     * 从1开始，封面为1
     */
    public int sort;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL comes first and then the sort value; the Parcel constructor reads them in the
        // same order, and ProfileUserInfo rebuilds its lists through CREATOR.
        dest.writeString(this.photoUrl);
        dest.writeInt(this.sort);
    }

    public UserPhotoInfo() {
    }

    protected UserPhotoInfo(Parcel in) {
        this.photoUrl = in.readString();
        this.sort = in.readInt();
    }

    /**
     * Must stay public, static and named CREATOR, because ProfileUserInfo passes it to
     * createTypedArrayList.
     */
    public static final Creator<UserPhotoInfo> CREATOR = new Creator<UserPhotoInfo>() {
        @Override
        public UserPhotoInfo createFromParcel(Parcel source) {
            return new UserPhotoInfo(source);
        }

        @Override
        public UserPhotoInfo[] newArray(int size) {
            return new UserPhotoInfo[size];
        }
    };
}
