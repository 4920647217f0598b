/*
 * Wraps a user id for fetching that user's message list.
 */
package com.welbetec.kiki.request;

public class MessageListRequest {

    private int userId;

    public MessageListRequest(int userId) {
        this.userId = userId;
    }

}
