/*
 * Carries a view's on-screen position and size to another screen so that screen can animate from
 * that rectangle; the four ints are written to and read from a Parcel in one fixed order.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a view sits on screen and its size, so the next screen can zoom from it.
 */
public class ZoomInfo implements Parcelable {
    private int screenX;
    private int screenY;
    private int width;
    private int height;

    public ZoomInfo(int screenX, int screenY, int width, int height) {
        this.screenX = screenX;
        this.screenY = screenY;
        this.width = width;
        this.height = height;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order x, y, width, height must match the reads in createFromParcel.
        dest.writeInt(screenX);
        dest.writeInt(screenY);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ZoomInfo> CREATOR = new Creator<ZoomInfo>() {
        @Override
        public ZoomInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the four reads land in the screenX,
            // screenY, width, height slots in the order they were written.
            return new ZoomInfo(source.readInt(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public ZoomInfo[] newArray(int size) {
            return new ZoomInfo[size];
        }
    };
}
