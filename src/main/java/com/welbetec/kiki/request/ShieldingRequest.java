/*
 * Pairs a user id with a blackUserId, set directly on the public fields.
 */
package com.welbetec.kiki.request;

public class ShieldingRequest {

    public int   userId;
    public Integer blackUserId;

}
