/*
 * Paged liked-videos query for the current user; the constructor fills all three public fields.
 */
package com.welbetec.kiki.request;

/**
 * 喜欢视频列表
 */

public class LikeVideoListRequest {

    public int myUserId;
    public int pageNumber;
    public int pageSize;

    public LikeVideoListRequest(int myUserId, int pageNumber, int pageSize) {
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

}
