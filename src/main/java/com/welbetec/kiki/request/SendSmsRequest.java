/*
 * Request body for sending an SMS to a phone number, with a boxed type code.
 */
package com.welbetec.kiki.request;

/**
 * 发送短信
 */

public class SendSmsRequest {

    public String phoneNumber;
    public Integer type;     //0普通 1老虎机

    public SendSmsRequest(String phoneNumber, Integer type) {
        this.phoneNumber = phoneNumber;
        this.type = type;
    }
}
