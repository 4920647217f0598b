package com.welbetec.kiki.bean;

import java.util.ArrayList;

/**
 * One page of comment entries, with the total count and the page count.
 */
public class CommentListBean {
   public ArrayList<CommentListInfo> dynamicCommentModels;
    public int total;
    public int pages;
}
