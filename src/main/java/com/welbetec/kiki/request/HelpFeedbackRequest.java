/*
 * Feedback submission holding the user id, the message text and a version string; only version
 * stays publicly writable.
 */
package com.welbetec.kiki.request;

public class HelpFeedbackRequest {

    private int userId;
    private String content;
    public String version;

    public HelpFeedbackRequest(int userId, String content, String version) {
        this.userId = userId;
        this.content = content;
        this.version = version;
    }

}
