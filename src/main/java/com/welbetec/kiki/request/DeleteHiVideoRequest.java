/*
 * Carries the id of the hi video to delete.
 */
package com.welbetec.kiki.request;

/**
 * 删除Hi视频
 */

public class DeleteHiVideoRequest {

    public DeleteHiVideoRequest(int videoId) {
        this.videoId = videoId;
    }

    public int videoId;

}
