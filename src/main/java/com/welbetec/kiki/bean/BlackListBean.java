package com.welbetec.kiki.bean;

import java.util.ArrayList;

/**
 * One page of blacklist entries, with the total count and the page count.
 */
public class BlackListBean {
    public ArrayList<BlackListInfo> models;
    public int total;
    public int pages;
}
