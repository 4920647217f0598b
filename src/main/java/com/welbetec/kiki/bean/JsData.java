/*
 * Parcelable pair of page and data strings. writeToParcel writes page and then data, and the
 * Parcel constructor reads them in that same order; CREATOR relies on this to rebuild an equal
 * pair. Null strings survive the round trip, since Parcel writes and reads null Strings as null.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JsData implements Parcelable {
    private String page;
    private String data;

    public String getPage() {
        return this.page;
    }

    public void setPage(String page) {
        this.page = page;
    }


    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.page);
        dest.writeString(this.data);
    }

    public JsData() {
    }

    protected JsData(Parcel in) {
        this.page = in.readString();
        this.data = in.readString();
    }

    public static final Creator<JsData> CREATOR = new Creator<JsData>() {
        @Override
        public JsData createFromParcel(Parcel source) {
            return new JsData(source);
        }

        @Override
        public JsData[] newArray(int size) {
            return new JsData[size];
        }
    };
}
