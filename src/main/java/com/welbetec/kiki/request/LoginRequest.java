/*
 * Holds the body of the password login: the constructor sets every public field in order, and
 * nothing here checks or encodes the values, so callers pass them in ready to send.
 */
package com.welbetec.kiki.request;

/**
 * 密码登录
 */
public class LoginRequest {
    public String account;      // 手机号
    public String password;     // PasswordUtil 编码后的密码
    public double longitude;
    public double latitude;
    public int type;
    public String deviceId;

    public LoginRequest(String account, String password, double longitude, double latitude, int type, String deviceId) {
        this.account = account;
        this.password = password;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
        this.deviceId = deviceId;
    }
}
