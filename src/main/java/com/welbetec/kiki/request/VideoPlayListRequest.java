/*
 * Paged play-list query keyed by a dynamic post id and the current user's id, with every value set
 * once by the constructor.
 */
package com.welbetec.kiki.request;

public class VideoPlayListRequest {

    private int dynamicId;
    private int myUserId;
    private int pageNumber;
    private int pageSize;

    public VideoPlayListRequest(int dynamicId, int myUserId, int pageNumber, int pageSize) {
        this.dynamicId = dynamicId;
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

}
