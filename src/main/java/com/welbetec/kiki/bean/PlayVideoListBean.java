/*
 * Data holder, extending BaseBean, for a video id, two URLs, two counts and a DynamicDetaisModel
 * list; no behavior.
 */
package com.welbetec.kiki.bean;

import java.util.ArrayList;

public class PlayVideoListBean extends BaseBean {

    public String videoUnId;
    public int total;
    public String videoUrl;
    public String coverUrl;


    public ArrayList<DynamicDetaisModel> dynamicDetaisModels;
    public int pages;
}
