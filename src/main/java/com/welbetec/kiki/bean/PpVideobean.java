/*
 * Holds one of the user's own matching-game videos: its id, owner id, video and cover addresses
 * and the questionsId it belongs to.
 */
package com.welbetec.kiki.bean;

/**
 * My own matching-game video.
 */
public class PpVideobean {
    public int id;
    public int userId;
    public String videoUrl;
    public String coverUrl;
    public int questionsId;
}
