/*
 * Holds a single follow state value, reachable through the public field or its getter and setter.
 */
package com.welbetec.kiki.bean;

public class AddCancelFollowBean {
    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int followState;
}
