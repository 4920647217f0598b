/*
 * Pairs a title with a selected flag that defaults to false.
 */
package com.welbetec.kiki.bean;

public class ReportBean {

    public String title;
    public boolean isSelect;

}
