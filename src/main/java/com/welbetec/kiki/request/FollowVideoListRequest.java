/*
 * Paged video-list query for the current user's follows; all three values are boxed Integers set
 * only by the constructor.
 */
package com.welbetec.kiki.request;

public class FollowVideoListRequest {

    private Integer myUserId;
    private Integer pageNumber;
    private Integer pageSize;

    public FollowVideoListRequest(Integer myUserId, Integer pageNumber, Integer pageSize) {
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

}
