/*
 * Sends lookTime for a user and a dynamic post, all three values boxed and nullable.
 */
package com.welbetec.kiki.request;

public class WatchStatisticsRequest {

    private Integer userId;
    private Integer dynamicId;
    private Integer lookTime;

    public WatchStatisticsRequest(Integer userId, Integer dynamicId, Integer lookTime) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.lookTime = lookTime;
    }

}
