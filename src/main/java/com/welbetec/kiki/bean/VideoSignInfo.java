/*
 * Holds a single public sign string, the video upload signature.
 */
package com.welbetec.kiki.bean;

/**
 * 视频上传签名信息
 */

public class VideoSignInfo {

    public String sign;
}
