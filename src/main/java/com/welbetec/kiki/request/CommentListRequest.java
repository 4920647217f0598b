/*
 * Paged comment-list query for one dynamic post; only myUserId is public, and the others are fixed
 * by the constructor.
 */
package com.welbetec.kiki.request;

public class CommentListRequest {

    private int dynamicId;
    private int pageNumber;
    private int pageSize;
    public int myUserId;

    public CommentListRequest(int dynamicId, int pageNumber, int pageSize, int myUserId) {
        this.dynamicId = dynamicId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.myUserId = myUserId;
    }

}
