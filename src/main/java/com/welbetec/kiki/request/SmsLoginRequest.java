/*
 * Holds the body of the SMS code login. The constructor takes latitude before longitude, the
 * reverse of LoginRequest, so callers must match the arguments by position.
 */
package com.welbetec.kiki.request;

/**
 * 短信验证码登录
 */
public class SmsLoginRequest {
    public String phoneNumber;
    public String verification;
    public double latitude;
    public double longitude;
    public String deviceId;

    public SmsLoginRequest(String phoneNumber, String verification, double latitude, double longitude, String deviceId) {
        this.phoneNumber = phoneNumber;
        this.verification = verification;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceId = deviceId;
    }
}
