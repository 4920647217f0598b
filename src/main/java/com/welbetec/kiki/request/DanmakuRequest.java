/*
 * Identifies a dynamic post, and optionally the viewing user, for a danmaku request, with a getter
 * and a setter for each field.
 */
package com.welbetec.kiki.request;

public class DanmakuRequest {

    private int dynamicId;
    private int myUserId;

    public DanmakuRequest(int dynamicId, int myUserId) {
        this.dynamicId = dynamicId;
        this.myUserId = myUserId;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(int myUserId) {
        this.myUserId = myUserId;
    }

    /**
     * The single-argument form leaves myUserId at 0; callers can fill it later through
     * setMyUserId.
     */
    public DanmakuRequest(int dynamicId) {
        this.dynamicId = dynamicId;
    }
}
