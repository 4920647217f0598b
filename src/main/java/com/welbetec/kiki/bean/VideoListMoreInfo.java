/*
 * Row data for the more and share sheets: public icon text and drawable id, plus a share type set
 * through setType.
 */
package com.welbetec.kiki.bean;

/**
 * One entry of the "more" and share sheets: its icon and its text.
 */
public class VideoListMoreInfo {
    public String iconText;
    public int iconResId;
    /**
     * The share platform the entry stands for.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
