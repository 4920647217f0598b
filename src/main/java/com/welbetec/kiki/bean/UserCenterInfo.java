/*
 * Holds a user's id, names, video fields and follow and fan counts; no logic.
 */
package com.welbetec.kiki.bean;

public class UserCenterInfo {

    public String kiId;

    public String nickname;

    public String headUrl;

    public int videoId;

    public String hiVideoUrl;

    public String hiVideoCover;

    public int followCount;

    public int fansCount;

}
