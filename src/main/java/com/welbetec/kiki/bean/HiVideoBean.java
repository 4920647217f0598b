/*
 * Holds the cover image and video addresses of a greeting video sent inside a chat message.
 */
package com.welbetec.kiki.bean;

/**
 * A greeting (hi) video as it travels in a chat message.
 */
public class HiVideoBean {
    public String coverUrl;
    public String videoUrl;
}
