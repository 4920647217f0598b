/*
 * Holds boxed total and page counts and a list of DynamicDetaisModel; no logic.
 */
package com.welbetec.kiki.bean;

import java.util.ArrayList;

public class RecommendVideoListBean {

    public Integer total;

    public Integer pages;

    public ArrayList<DynamicDetaisModel> dynamicListModels;

}
