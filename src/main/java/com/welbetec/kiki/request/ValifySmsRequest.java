/*
 * Pairs a phone number with the code entered for it, for SMS code verification.
 */
package com.welbetec.kiki.request;

public class ValifySmsRequest {

    public ValifySmsRequest(String phoneNumber, String verification) {
        this.phoneNumber = phoneNumber;
        this.verification = verification;
    }

    public String phoneNumber;   // 发送短信验证码的手机号
    public String verification;     // 短信验证码
}
