package com.welbetec.kiki.bean;

/**
 * A message's text, with a nickname, a creation time and a read total.
 */
public class MsgReadBean {

    public String createTime;
    public String msgContent;
    public String nickname;
    public int readTotal;

}
