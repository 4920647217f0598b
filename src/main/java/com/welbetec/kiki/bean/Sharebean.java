package com.welbetec.kiki.bean;

/**
 * An invite-share link. platform 1..5: QQ, WEIXIN, SINA, WEIXIN_CIRCLE, QZONE; linkType 1 image,
 * 2 web page.
 */
public class Sharebean {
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
}
