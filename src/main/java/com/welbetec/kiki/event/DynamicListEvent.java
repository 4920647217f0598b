/*
 * Pairs a list of DynamicDetaisModel items with a refreshing flag; both fields are public and can
 * be reassigned after construction.
 */
package com.welbetec.kiki.event;

import com.welbetec.kiki.bean.DynamicDetaisModel;

import java.util.ArrayList;

public class DynamicListEvent {

    public ArrayList<DynamicDetaisModel> dynamics;
    public boolean refreshing = false;

    public DynamicListEvent(ArrayList<DynamicDetaisModel> dynamics,boolean refreshing) {
        this.dynamics = dynamics;
        this.refreshing = refreshing;
    }
}
