/*
 * Paged recommended-video query for the current user, optionally narrowed by a video type.
 */
package com.welbetec.kiki.request;

public class RecommendVideoListRequest {

    private int myUserId;
    private int pageNumber;
    private int pageSize;
    private Integer videoType;

    /**
     * The three-argument form leaves videoType null; the boxed type is what lets "no type" differ
     * from type 0.
     */
    public RecommendVideoListRequest(int myUserId, int pageNumber, int pageSize) {
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    public RecommendVideoListRequest(int myUserId, int pageNumber, int pageSize, Integer videoType) {
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.videoType = videoType;
    }

}
