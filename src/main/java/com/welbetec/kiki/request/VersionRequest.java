/*
 * Wraps an integer platform code for a version query.
 */
package com.welbetec.kiki.request;

public class VersionRequest {

    private int platform;

    public VersionRequest(int platform) {
        this.platform = platform;
    }

}
