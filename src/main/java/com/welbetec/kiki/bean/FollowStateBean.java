package com.welbetec.kiki.bean;

/**
 * Holds two integer states, one for following and one for blacklisting.
 */
public class FollowStateBean {
    public int followState;
    public int userBlackState;
}
