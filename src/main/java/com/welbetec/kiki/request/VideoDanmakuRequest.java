/*
 * Wraps a dynamic post id for a video danmaku request.
 */
package com.welbetec.kiki.request;

public class VideoDanmakuRequest {

    private int dynamicId;

    public VideoDanmakuRequest(int dynamicId) {
        this.dynamicId = dynamicId;
    }

}
