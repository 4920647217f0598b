/*
 * Paged comment query for one dynamic post that also sends the current user's id; all four values
 * are fixed at construction.
 */
package com.welbetec.kiki.request;

public class VideoCommentRequest {

    private int dynamicId;
    private int pageNumber;
    private int pageSize;
    private int myUserId;

    public VideoCommentRequest(int dynamicId, int pageNumber, int pageSize, int myUserId) {
        this.dynamicId = dynamicId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.myUserId = myUserId;
    }

}
