/*
 * One page of the recommended feed: pages holds the page count reported with it and the list holds
 * that page's feed items.
 */
package com.welbetec.kiki.bean;

import java.util.List;

public class RecommendListInfo {
    private int pages;
    private List<DynamicDetaisModel> dynamicByRecommentModel;

    public int getPages() {
        return pages;
    }

    public List<DynamicDetaisModel> getDynamicByRecommentModel() {
        return dynamicByRecommentModel;
    }
}
