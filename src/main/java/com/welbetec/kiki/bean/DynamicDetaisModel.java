/*
 * Holds one feed item for lists and detail screens. getItemType hands the card kind to a
 * multi-item adapter, the public fields carry the user and video data that screens read directly,
 * and the private fields carry sizes, home-page, activity and location details behind accessors.
 * It moves between screens as a Parcelable that wraps its own Java serialization, so the parcel
 * and Serializable forms carry the same data.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One dynamic: a video card, a label card or an activity card (type 1, 2, 3).
 */
public class DynamicDetaisModel implements MultiItemEntity, Parcelable, Serializable {

    /**
     * Public fields are read and written directly by callers; the private ones below are reached
     * only through their accessors.
     */
    public int dynamicId;
    public int userId;
    public String nickname;
    public String headUrl;
    public String coverUrl;
    public String videoUrl;
    public String title;
    public String address;
    public int gender;
    public int age;
    public String constellation;
    public int likeCount;
    public int likeState;
    public int commentCount;
    public int followState;
    public String dynamicLabelName;
    /**
     * 1 portrait, 2 landscape.
     */
    public int horizontalOrVertical;
    public String yunxinChatId;
    /**
     * Kept on the client only: whether danmaku shows over this video.
     */
    public boolean openDanMuState;

    /**
     * The card kind (1 video, 2 label, 3 activity per the class comment); returned by getItemType
     * and getType, with no setter in this class.
     */
    private int type;
    private int realPosition;
    private int urlWidth;
    private int urlHeight;
    private String homePageUrl;
    private int homePageUrlWidth;
    private int homePageUrlHeight;
    private String homePageTitle;
    private String activityName;
    private String activityCover;
    private String activityUrl;
    private int videoTotal;
    private double distance;
    private int standard;
    private int labelId;
    private double longitude;
    private double latitude;

    /**
     * The multi-item adapter of BaseRecyclerViewAdapterHelper calls this to pick each row's
     * layout, so every type value needs a matching layout registered with that adapter.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public int getRealPosition() {
        return realPosition;
    }

    public void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }

    public int getUrlWidth() {
        return urlWidth;
    }

    public void setUrlWidth(int urlWidth) {
        this.urlWidth = urlWidth;
    }

    public int getUrlHeight() {
        return urlHeight;
    }

    public void setUrlHeight(int urlHeight) {
        this.urlHeight = urlHeight;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public int getHomePageUrlWidth() {
        return homePageUrlWidth;
    }

    public void setHomePageUrlWidth(int homePageUrlWidth) {
        this.homePageUrlWidth = homePageUrlWidth;
    }

    public int getHomePageUrlHeight() {
        return homePageUrlHeight;
    }

    public void setHomePageUrlHeight(int homePageUrlHeight) {
        this.homePageUrlHeight = homePageUrlHeight;
    }

    public String getHomePageTitle() {
        return homePageTitle;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityCover() {
        return activityCover;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    public double getDistance() {
        return distance;
    }

    public int getStandard() {
        return standard;
    }

    public int getLabelId() {
        return labelId;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object as one Java-serialized value instead of field by field, so every
     * field, including ones added later, must stay Serializable; there is no per-field order to
     * keep in step with CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<DynamicDetaisModel> CREATOR = new Creator<DynamicDetaisModel>() {
        @Override
        public DynamicDetaisModel createFromParcel(Parcel source) {
            // Reads back the single serialized value and casts it; a parcel written by another
            // type fails with ClassCastException.
            return (DynamicDetaisModel) source.readSerializable();
        }

        @Override
        public DynamicDetaisModel[] newArray(int size) {
            return new DynamicDetaisModel[size];
        }
    };
}
