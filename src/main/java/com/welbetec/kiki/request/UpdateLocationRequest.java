/*
 * Location update carrying a boxed longitude, latitude and user id, so any of them may be null.
 */
package com.welbetec.kiki.request;

public class UpdateLocationRequest {
    public UpdateLocationRequest(Double lng, Double lat, Integer userId) {
        this.lng = lng;
        this.lat = lat;
        this.userId = userId;
    }

    public Double lng;
    public Double lat;
    public Integer userId;

}
