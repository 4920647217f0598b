/*
 * Paged query for a user's interactive notifications, with its three values fixed at construction.
 */
package com.welbetec.kiki.request;

public class InteractiveNotificationRequest {

    private int userId;
    private int pageNumber;
    private int pageSize;

    public InteractiveNotificationRequest(int userId, int pageNumber, int pageSize) {
        this.userId = userId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }


}
