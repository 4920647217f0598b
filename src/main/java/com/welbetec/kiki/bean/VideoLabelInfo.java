/*
 * Describes one video label by id, name and URL, and parcels the three fields.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLabelInfo implements Parcelable {

    /**
     * 标签id
     */
    public int labelId;

    public String dynamicLabelName;
    public String labelUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is int id, name, URL; the Parcel constructor must read in this same order,
        // or the two strings end up in each other's fields.
        dest.writeInt(this.labelId);
        dest.writeString(this.dynamicLabelName);
        dest.writeString(this.labelUrl);
    }

    public VideoLabelInfo() {
    }

    protected VideoLabelInfo(Parcel in) {
        this.labelId = in.readInt();
        this.dynamicLabelName = in.readString();
        this.labelUrl = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<VideoLabelInfo> CREATOR = new Creator<VideoLabelInfo>() {
        @Override
        public VideoLabelInfo createFromParcel(Parcel source) {
            return new VideoLabelInfo(source);
        }

        @Override
        public VideoLabelInfo[] newArray(int size) {
            return new VideoLabelInfo[size];
        }
    };
}
