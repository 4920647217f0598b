/*
 * Carries an account name for looking up its bound phone number.
 */
package com.welbetec.kiki.request;

public class QueryBindPhoneRequest {

    public QueryBindPhoneRequest(String account) {
        this.account = account;
    }

    public String account;
}
