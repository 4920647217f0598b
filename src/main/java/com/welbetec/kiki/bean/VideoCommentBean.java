/*
 * Extends BaseBean with two counts and a DynamicCommentModel list.
 */
package com.welbetec.kiki.bean;

import java.util.ArrayList;

public class VideoCommentBean extends BaseBean {

    public int total;
    public int pages;
    public ArrayList<DynamicCommentModel> dynamicCommentModels;

}
