package com.welbetec.kiki.bean;

/**
 * Holds one private like state value behind a getter and setter.
 */
public class LikeState {
    private int likeState;
    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }


}
