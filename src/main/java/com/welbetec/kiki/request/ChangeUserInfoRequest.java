/*
 * Request body for editing a user's profile, filled field by field because only the default
 * constructor exists.
 */
package com.welbetec.kiki.request;

import java.util.ArrayList;

/**
 * 修改用户信息
 */

public class ChangeUserInfoRequest {

    public   int userId;
    public   String nickname;
    public   String birthday;
    public   String gender;
    public   String school;
    public   String occupation;
    public   String workUnit;
    public   String homeTown;
    public   String address;
    public   String blood;
    public   String distance;
    public   String education;
    public   String frequentHaunts;
    public   String income;
    public   String sign;
    public   String constellation;
    /**
     * height and weight are boxed Integer, so they can be left null, unlike the int fields below,
     * which default to 0.
     */
    public   Integer height;
    public   Integer weight;
    public   int emotionalState;
    public   int sexualOrientation;
    public   int makingFriends;

    public ArrayList<Integer> labelIds ;
    public ArrayList<String> userPhotos ;

}
