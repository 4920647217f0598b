/*
 * Carries an unread flag and a count, and can be written to and rebuilt from an Android Parcel.
 * The boolean constructor leaves count at 0, and the no-argument one leaves both fields at their
 * defaults.
 */
package com.welbetec.kiki.event;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUnReadMessgEvent implements Parcelable{

    private boolean unread;
    private int count;


    public NewUnReadMessgEvent(boolean unread) {
        this.unread = unread;
    }

    public boolean isUnread() {
        return this.unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0, followed by the count; the Parcel constructor must
        // read the fields in this same order.
        dest.writeByte(this.unread ? (byte) 1 : (byte) 0);
        dest.writeInt(this.count);
    }

    public NewUnReadMessgEvent() {
    }

    protected NewUnReadMessgEvent(Parcel in) {
        this.unread = in.readByte() != 0;
        this.count = in.readInt();
    }

    /**
     * CREATOR is the field Android looks up to rebuild single instances and arrays of this type
     * from a Parcel.
     */
    public static final Parcelable.Creator<NewUnReadMessgEvent> CREATOR = new Parcelable.Creator<NewUnReadMessgEvent>() {
        @Override
        public NewUnReadMessgEvent createFromParcel(Parcel source) {
            return new NewUnReadMessgEvent(source);
        }

        @Override
        public NewUnReadMessgEvent[] newArray(int size) {
            return new NewUnReadMessgEvent[size];
        }
    };
}
