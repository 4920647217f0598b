/*
 * Tracks one candidate cover frame and carries it through a Parcel: a content Uri, a long position
 * and whether the frame is selected. writeToParcel and the Parcel constructor share the order Uri,
 * position, flag.
 */
package com.welbetec.kiki.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SelectVideoCoverInfo implements Parcelable {

    private Uri bitmapUri;
    private long position;
    /**
     * Starts unselected; this initializer runs before the Parcel constructor overwrites the field.
     */
    private boolean select = false;

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public Uri getBitmapUri() {
        return bitmapUri;
    }

    public void setBitmapUri(Uri bitmapUri) {
        this.bitmapUri = bitmapUri;
    }

    public SelectVideoCoverInfo() {
    }

    protected SelectVideoCoverInfo(Parcel in) {
        // Uri is itself Parcelable, so it is stored with writeParcelable and read back with its
        // class loader; a null Uri comes back as null.
        this.bitmapUri = in.readParcelable(Uri.class.getClassLoader());
        this.position = in.readLong();
        this.select = in.readByte() != 0;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bitmapUri, flags);
        dest.writeLong(this.position);
        // The flag travels as a byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<SelectVideoCoverInfo> CREATOR = new Parcelable.Creator<SelectVideoCoverInfo>() {
        @Override
        public SelectVideoCoverInfo createFromParcel(Parcel source) {
            return new SelectVideoCoverInfo(source);
        }

        @Override
        public SelectVideoCoverInfo[] newArray(int size) {
            return new SelectVideoCoverInfo[size];
        }
    };
}
