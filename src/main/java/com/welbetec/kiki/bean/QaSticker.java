/*
 * Describes one sticker by an id, an image URL and its height and width, and parcels these so that
 * QAbean can carry a list of them. writeToParcel and the Parcel constructor share the sequence id,
 * height, width, URL.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QaSticker implements Parcelable {

    private int businessId;
    /**
     * Height is written and read before width; because both are ints, swapping them on one side
     * would exchange the two values without any error.
     */
    private int urlHeight;
    private int urlWidth;
    private String stickerUrl;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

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

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.businessId);
        dest.writeInt(this.urlHeight);
        dest.writeInt(this.urlWidth);
        dest.writeString(this.stickerUrl);
    }

    public QaSticker() {
    }

    protected QaSticker(Parcel in) {
        this.businessId = in.readInt();
        this.urlHeight = in.readInt();
        this.urlWidth = in.readInt();
        this.stickerUrl = in.readString();
    }

    /**
     * QAbean passes this to createTypedArrayList when it rebuilds its sticker list.
     */
    public static final Parcelable.Creator<QaSticker> CREATOR = new Parcelable.Creator<QaSticker>() {
        @Override
        public QaSticker createFromParcel(Parcel source) {
            return new QaSticker(source);
        }

        @Override
        public QaSticker[] newArray(int size) {
            return new QaSticker[size];
        }
    };
}
