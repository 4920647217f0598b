package com.welbetec.kiki.bean;

import java.util.ArrayList;

/**
 * A play path, a comment list and an autoPlay flag that starts false.
 */
public class FocusBean {
    public ArrayList<FocusListCommentBean> commentList;
    public String playPath;
    public boolean autoPlay = false;
}
