/*
 * Pairs the current user's id with another user's id for a chat request.
 */
package com.welbetec.kiki.request;

public class ChatRequest {

    private int myUserId;
    private int userId;

    public ChatRequest(int myUserId, int userId) {
        this.myUserId = myUserId;
        this.userId = userId;
    }

}
