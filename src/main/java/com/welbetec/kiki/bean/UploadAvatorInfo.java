/*
 * Wraps a single accessUrl string and has no behavior.
 */
package com.welbetec.kiki.bean;

public class UploadAvatorInfo {

    public String accessUrl;

}
