/*
 * Paged user-relationship list query for the current user, with all three public fields filled by
 * the constructor.
 */
package com.welbetec.kiki.request;

/**
 * 用户关系列表
 */

public class ReleationShipListRequest {

    public ReleationShipListRequest(int myUserId, int pageNumber, int pageSize) {
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public   int myUserId;
    public   int pageSize;
    public   int pageNumber;

}
