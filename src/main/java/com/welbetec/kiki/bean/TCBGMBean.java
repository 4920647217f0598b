/*
 * Holds two integer counts and a list of TCBGMInfo tracks.
 */
package com.welbetec.kiki.bean;

import java.util.ArrayList;

public class TCBGMBean {

    public int total;

    public int pages;

    public ArrayList<TCBGMInfo> musicModels;

}
