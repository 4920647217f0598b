/*
 * Follow request linking followId to fansId; both are boxed and can be null.
 */
package com.welbetec.kiki.request;

public class FollowRequest {
    public FollowRequest(Integer followId, Integer fansId) {
        this.followId = followId;
        this.fansId = fansId;
    }

    public Integer followId;       //用户id
    public Integer fansId; //粉丝用户id
}
