/*
 * Like request carrying the dynamic post id, the acting user id and dynamicUserId, all fixed at
 * construction.
 */
package com.welbetec.kiki.request;

public class DynamicLikeRequest {

    private int dynamicId;
    private int userId;
    private int dynamicUserId;

    public DynamicLikeRequest(int dynamicId, int userId, int dynamicUserId) {
        this.dynamicId = dynamicId;
        this.userId = userId;
        this.dynamicUserId = dynamicUserId;
    }

}
