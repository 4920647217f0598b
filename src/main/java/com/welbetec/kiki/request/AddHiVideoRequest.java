/*
 * Request body for adding a hi video, carrying the user id plus the cover and video URLs; the
 * constructor sets them and they stay publicly writable.
 */
package com.welbetec.kiki.request;

/**
 * 新增hi视频
 */

public class AddHiVideoRequest {

     public int         userId              ;  //  用户Id
     public String     hiVideoCover        ;  //  hi视频封面
     public String     hiVideoUrl          ;  //  hi视频url

    public AddHiVideoRequest(int userId, String hiVideoCover, String hiVideoUrl) {
        this.userId = userId;
        this.hiVideoCover = hiVideoCover;
        this.hiVideoUrl = hiVideoUrl;
    }
}
