package com.welbetec.kiki.request;

import java.util.ArrayList;

/**
 * 用户注册
 */
public class RegisterRequest {

    public String deviceId;   // 设备id
    public int regType; // 注册渠道  IOS, ANDROID, MINIPROGRAM;"
    public String account; // 用户名,用户唯一标识
    public String bindPhone; // 绑定手机号
    public String password; // 密码
    public int accountType; // 账号注册渠道 0 默认普通，1 QQ，2 微信
    public String nickname; //  用户昵称
    public int emotionalState; // 情感状态 0保密 1单身 2恋爱 3婚姻
    public int makingFriends; // 交友目的 0保密 1会友 2恋爱
    /**
     * Primitive doubles, so an unset location reads 0.0, not null.
     */
    public double longitude;     //  登录地点
    public double latitude;
    public String address;
    public String birthday;     // ⽣日
    public String gender;     // 性别
    public String school;     //  学校
    public String occupation;     //  职业
    public String homeTown;     //  ⽼家
    /**
     * Boxed, so height and weight can be left null, unlike the int fields above.
     */
    public Integer height;     //  身⾼
    public Integer weight;     //  体重
    public String sign;     // 个⼈签名
    public ArrayList<String> userPhotos ;     //⽤户相册url


}
