package com.welbetec.kiki.bean;

import java.util.ArrayList;

/**
 * One page of followed dynamic entries; total and pages are boxed, so they may be null.
 */
public class FollowVideoListBean {
    public ArrayList<FollowVideoListInfo> dynamicListModels;
    public Integer total;
    public Integer pages;
}
