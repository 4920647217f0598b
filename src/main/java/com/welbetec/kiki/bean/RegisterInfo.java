/*
 * Plain data holder with no parceling; every field is public except kiId, which is reached through
 * getKiId and setKiId.
 */
package com.welbetec.kiki.bean;

public class RegisterInfo {

    public String yunxinToken;

    public String pushChatId;

    public String yunxinChatId;

    public String headUrl;

    public String nickname;

    public String sign;

    public String occupation;

    public String school;

    public String address;

    /**
     * Height, weight and age are primitive ints here, so an absent value reads as 0 rather than
     * null.
     */
    public int height;

    public int weight;

    public int age;

    public String distance;

    public String constellation;

    public String homeTown;

    public int userId;

    private int kiId;

    /**
     * 情感状态（1单身，2恋爱，3已婚,4挑剔）
     */
    public int emotionalState;

    /**
     * 想不想交朋友（1想，2不确定，3不想）
     */
    public int makingFriends;

    /**
     * 性取向（1男，2女，3所有）
     */
    public int sexualOrientation;

    /**
     * 性别
     */
    public int gender;

    public int getKiId() {
        return kiId;
    }

    public void setKiId(int kiId) {
        this.kiId = kiId;
    }
}
