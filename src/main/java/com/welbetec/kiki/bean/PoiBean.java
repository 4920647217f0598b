/*
 * Row for the place picker list: the item type decides which row layout shows, and the other
 * values carry a place's title, city, ad, snippet and distance.
 */
package com.welbetec.kiki.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A place offered for a new video: 1 no place, 2 a place found nearby, 3 the city only.
 */
public class PoiBean implements MultiItemEntity {
    private int itemType;
    private String titleName;
    private String cityName;
    private String ad;
    private String snippet;
    private int distance;

    /**
     * All values are fixed here and there are no setters, so a different place means a new bean;
     * itemType is what getItemType hands to the multi-item adapter to choose a row layout.
     */
    public PoiBean(int itemType, String titleName, String cityName, String ad, String snippet, int distance) {
        this.itemType = itemType;
        this.titleName = titleName;
        this.cityName = cityName;
        this.ad = ad;
        this.snippet = snippet;
        this.distance = distance;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAd() {
        return ad;
    }

    public String getSnippet() {
        return snippet;
    }

    public int getDistance() {
        return distance;
    }
}
