package com.welbetec.kiki.bean;

/**
 * One comment entry with a name, its text and a star count kept as a string.
 */
public class FocusListCommentBean {
    public String comment;
    public String name;
    public String starNum;
}
