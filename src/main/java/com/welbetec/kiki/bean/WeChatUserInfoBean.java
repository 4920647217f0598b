/*
 * Adds public openid, nickname and access_token fields to BaseThirdbean.
 */
package com.welbetec.kiki.bean;

public class WeChatUserInfoBean extends BaseThirdbean{

    public String openid;
    public String nickname;
    public String access_token;

}
