/*
 * Paged video-list query carrying two user ids, myUserId and userId, with all values boxed and
 * publicly writable.
 */
package com.welbetec.kiki.request;

public class UserVideoListRequest {

    public Integer myUserId;
    public Integer pageNumber;
    public Integer pageSize;
    public Integer userId;

    public UserVideoListRequest(Integer myUserId, Integer pageNumber, Integer pageSize, Integer userId) {
        this.myUserId = myUserId;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.userId = userId;
    }

}
