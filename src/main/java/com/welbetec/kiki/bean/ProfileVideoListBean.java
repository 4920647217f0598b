/*
 * Holds two integer counts and a list of DynamicDetaisModel; no logic.
 */
package com.welbetec.kiki.bean;

import java.util.ArrayList;

public class ProfileVideoListBean {

    public int total;
    public int pages;
    public ArrayList<DynamicDetaisModel> userVideoModels;

}
