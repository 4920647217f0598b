package com.welbetec.kiki.bean;

/**
 * One blocked user: a boxed id, a head image URL, a nickname and sign text.
 */
public class BlackListInfo {
    public Integer blackUserId;
    public String headUrl,nickname,sign;

}
