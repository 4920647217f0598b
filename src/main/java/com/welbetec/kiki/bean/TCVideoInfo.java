/*
 * Holds a play URL, comments and a review status that defaults to REVIEW_STATUS_NORMAL (1).
 */
package com.welbetec.kiki.bean;

import java.util.ArrayList;

public class TCVideoInfo {

    public static final int REVIEW_STATUS_NORMAL = 1;

    public int review_status = REVIEW_STATUS_NORMAL;

    public String playurl;

    public ArrayList<FocusListCommentBean> commentList;

}
