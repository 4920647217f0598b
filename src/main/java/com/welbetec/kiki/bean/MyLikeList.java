package com.welbetec.kiki.bean;

import java.util.ArrayList;

/**
 * One page of liked dynamic entries, with the total count and the page count.
 */
public class MyLikeList {
    public ArrayList<DynamicDetaisModel> likeVideoModels;
    public int total;
    public int pages;
}
