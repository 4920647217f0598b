/*
 * Describes a popup advert; type picks what a tap opens, and being Serializable lets the whole
 * bean travel in an Intent extra or Bundle.
 */
package com.welbetec.kiki.bean;

import java.io.Serializable;

/**
 * The popup advert. type: 2 label page, 3 agreement, 4 stay, 5 H5 page.
 */
public class QueryPopupBean implements Serializable {
    private String url;
    private int type;
    private String dynamicLabelName;
    private int businessId;
    private String h5Url;
    private String title;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    /**
     * setType, setH5Url and setTitle let code build or adjust a popup on the device; the other
     * fields have only getters.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDynamicLabelName() {
        return dynamicLabelName;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
