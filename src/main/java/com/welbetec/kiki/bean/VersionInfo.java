/*
 * Holds version fields, a forceStatus int, a download URL and text; no logic.
 */
package com.welbetec.kiki.bean;

public class VersionInfo {

    public int versionCode;

    public String versionName;

    public int forceStatus;

    public String downloadUrl;

    public String introduction;

}
