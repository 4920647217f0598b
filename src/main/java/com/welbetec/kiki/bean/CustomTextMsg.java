/*
 * Holds the content string of a custom chat message as a plain get/set bean.
 */
package com.welbetec.kiki.bean;

/**
 * The text of a custom chat message.
 */
public class CustomTextMsg {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
