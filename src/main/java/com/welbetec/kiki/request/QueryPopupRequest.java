/*
 * Wraps a nullable user id for a popup query request.
 */
package com.welbetec.kiki.request;

public class QueryPopupRequest {

    private Integer userId;

    public QueryPopupRequest(Integer userId) {
        this.userId = userId;
    }

}
