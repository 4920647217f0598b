/*
 * Action side of an SMS code request: sendSms takes the phone number and an Integer type code.
 */
package com.welbetec.kiki.contract.feed;

/**
 * 发送验证码
 */
public interface CommentActions {
    void sendSms(String phone, Integer type);
}
