/*
 * Holds label details: id, name, background URL, dynamic label name, label URL, remark and video
 * total, each with a getter and setter. Only labelId and labelName cross a Parcel, so a LabelInfo
 * rebuilt from a parcel has the other five fields null.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelInfo implements Parcelable {

    private String backgroundUrl;
    private String dynamicLabelName;
    public int labelId;
    public String labelName;
    private String labelUrl;
    private String remark;
    private String videoTotal;

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getDynamicLabelName() {
        return this.dynamicLabelName;
    }

    public void setDynamicLabelName(String dynamicLabelName) {
        this.dynamicLabelName = dynamicLabelName;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelUrl() {
        return this.labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVideoTotal() {
        return this.videoTotal;
    }

    public void setVideoTotal(String videoTotal) {
        this.videoTotal = videoTotal;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id before the name; the Parcel constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.labelId);
        dest.writeString(this.labelName);
    }

    public LabelInfo() {
    }

    /**
     * Leaves backgroundUrl, dynamicLabelName, labelUrl, remark and videoTotal null, since the
     * parcel never carried them.
     */
    protected LabelInfo(Parcel in) {
        this.labelId = in.readInt();
        this.labelName = in.readString();
    }

    /**
     * Rebuilds each label through the protected Parcel constructor.
     */
    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        @Override
        public LabelInfo createFromParcel(Parcel source) {
            return new LabelInfo(source);
        }

        @Override
        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };
}
