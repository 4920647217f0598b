/*
 * Report submission naming a user id, a dynamic post id, the report text, and a creation time
 * passed in as a string.
 */
package com.welbetec.kiki.request;

/**
 * 举报
 */

public class ReportRequest {

    public ReportRequest(Integer userId, Integer dynamicId, String content, String createTime) {
        this.userId = userId;
        this.dynamicId = dynamicId;
        this.content = content;
        this.createTime = createTime;
    }

    public Integer userId;
    public Integer dynamicId;
    public String content;
    public String createTime;

}
