package com.welbetec.kiki.bean;

/**
 * Extends BaseBean with one extra string field, ttt.
 */
public class MessageListBean extends BaseBean {

    public String ttt;
}
