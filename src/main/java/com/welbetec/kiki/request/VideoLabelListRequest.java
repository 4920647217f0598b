/*
 * Wraps an integer type for fetching a list of video labels.
 */
package com.welbetec.kiki.request;

public class VideoLabelListRequest {

    private int type;

    public VideoLabelListRequest(int type) {
        this.type = type;
    }

}
