/*
 * Event carrying two ints set in the constructor: a followType and the new followState.
 */
package com.welbetec.kiki.event;

public class FollowEvent2 {
    public int followType;
    /**
     * 1 followed, 2 unfollowed.
     */
    public int followState;

    public FollowEvent2(int followType, int followState) {
        this.followType = followType;
        this.followState = followState;
    }
}
