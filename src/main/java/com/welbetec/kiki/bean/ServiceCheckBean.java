/*
 * Holds an image string and a content string; no logic.
 */
package com.welbetec.kiki.bean;

public class ServiceCheckBean {

    public String checkImg;
    public String checkContent;

}
