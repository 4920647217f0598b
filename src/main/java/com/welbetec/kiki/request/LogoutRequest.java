/*
 * Carries the id of the user who is logging out.
 */
package com.welbetec.kiki.request;

public class LogoutRequest {

    public LogoutRequest(int userId) {
        this.userId = userId;
    }

    public int userId;

}
