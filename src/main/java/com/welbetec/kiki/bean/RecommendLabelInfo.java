/*
 * Pairs an image path with a name and parcels the two strings in that order; the two-argument
 * constructor fills both fields, and the empty one leaves them null.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendLabelInfo implements Parcelable {

    public String imgPath;
    public String name;

    public RecommendLabelInfo(String imgPath, String name) {
        this.imgPath = imgPath;
        this.name = name;
    }

    public RecommendLabelInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgPath);
        dest.writeString(this.name);
    }

    /**
     * Reads imgPath and then name, matching writeToParcel; null strings come back as null.
     */
    protected RecommendLabelInfo(Parcel in) {
        this.imgPath = in.readString();
        this.name = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild an instance through the Parcel constructor.
     */
    public static final Creator<RecommendLabelInfo> CREATOR = new Creator<RecommendLabelInfo>() {
        @Override
        public RecommendLabelInfo createFromParcel(Parcel source) {
            return new RecommendLabelInfo(source);
        }

        @Override
        public RecommendLabelInfo[] newArray(int size) {
            return new RecommendLabelInfo[size];
        }
    };
}
