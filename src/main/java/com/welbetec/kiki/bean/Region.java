/*
 * Names one area by its name, number and initial letters, and parcels the three strings. Its only
 * public constructor takes all three values; otherwise an instance is rebuilt from a Parcel
 * through CREATOR.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable {

	/**
	* 区域名字
 	*/
	public String areaName;

	/**
	 * 区域号码
	 */
	public String areaNo;

	/**
	 * 区域首字母
 	 */
	public String initials;

    public Region(String areaName, String areaNo, String initials) {
        this.areaName = areaName;
        this.areaNo = areaNo;
        this.initials = initials;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is areaName, areaNo, initials, and the Parcel constructor reads the same three
        // in the same order; since all three are strings, a swap would go unnoticed.
        dest.writeString(this.areaName);
        dest.writeString(this.areaNo);
        dest.writeString(this.initials);
    }

    protected Region(Parcel in) {
        this.areaName = in.readString();
        this.areaNo = in.readString();
        this.initials = in.readString();
    }

    public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
