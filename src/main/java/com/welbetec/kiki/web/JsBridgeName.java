/*
 * Maps bridge names to strings; setValue changes a shared enum constant for every caller.
 */
package com.welbetec.kiki.web;

public enum JsBridgeName {

    ACTIVE("active"),
    RECORD("RecordVideoActivity");

    JsBridgeName(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
