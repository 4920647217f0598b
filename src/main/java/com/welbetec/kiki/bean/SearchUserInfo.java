/*
 * Holds a user's id, nickname and head URL; kiId here is a String, not a number.
 */
package com.welbetec.kiki.bean;

public class SearchUserInfo {

    /**
     * 用户id
     */
    public Integer userId;

    /**
     * kiId
     */
    public String kiId;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 头像
     */
    public String headUrl;

}
