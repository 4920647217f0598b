/*
 * Holds a numeric id and a title for one question label and parcels both, so lists of it can
 * travel inside QAbean.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QaLabel implements Parcelable {


    private int businessId;
    private String questionsTitle;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getQuestionsTitle() {
        return questionsTitle;
    }

    public void setQuestionsTitle(String questionsTitle) {
        this.questionsTitle = questionsTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int comes first and the string second; the Parcel constructor must read them in this
        // same order.
        dest.writeInt(this.businessId);
        dest.writeString(this.questionsTitle);
    }

    public QaLabel() {
    }

    protected QaLabel(Parcel in) {
        this.businessId = in.readInt();
        this.questionsTitle = in.readString();
    }

    /**
     * QAbean passes this CREATOR to createTypedArrayList to rebuild its label list, so it must
     * stay public and static.
     */
    public static final Parcelable.Creator<QaLabel> CREATOR = new Parcelable.Creator<QaLabel>() {
        @Override
        public QaLabel createFromParcel(Parcel source) {
            return new QaLabel(source);
        }

        @Override
        public QaLabel[] newArray(int size) {
            return new QaLabel[size];
        }
    };
}
