/*
 * Share link settings passed between screens as a Parcelable; the platform and link type codes are
 * in the class comment. writeToParcel and CREATOR must visit the seven fields in the same order,
 * since a parcel carries no names.
 */
package com.welbetec.kiki.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invite-share link. platform 1..5: QQ, WEIXIN, SINA, WEIXIN_CIRCLE, QZONE; linkType 1 image,
 * 2 web page.
 */
public class Sharebean implements Parcelable {
    private int platform;
    private int linkType;
    private String picUrl;
    private String icon;
    private String link;
    private String title;
    private String content;

    public int getPlatform() {
        return platform;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract with createFromParcel: the two ints first, then picUrl,
        // icon, link, title, content; reordering one side swaps values silently. writeString
        // accepts null, so missing strings survive the trip.
        dest.writeInt(platform);
        dest.writeInt(linkType);
        dest.writeString(picUrl);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Creator<Sharebean> CREATOR = new Creator<Sharebean>() {
        @Override
        public Sharebean createFromParcel(Parcel source) {
            // Builds an empty bean with the implicit constructor and fills the private fields
            // directly, which the nested CREATOR may do because it sits inside Sharebean.
            Sharebean bean = new Sharebean();
            bean.platform = source.readInt();
            bean.linkType = source.readInt();
            bean.picUrl = source.readString();
            bean.icon = source.readString();
            bean.link = source.readString();
            bean.title = source.readString();
            bean.content = source.readString();
            return bean;
        }

        @Override
        public Sharebean[] newArray(int size) {
            return new Sharebean[size];
        }
    };
}
