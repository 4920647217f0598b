/*
 * Describes one music track, together with mutable download and playback state kept with it.
 */
package com.welbetec.kiki.bean;

public class TCBGMInfo {

    // bgm状态
    public static final int STATE_UNDOWNLOAD = 1;
    /**
     * The four states are 1 to 4, and status defaults to STATE_UNDOWNLOAD, so a new track is never
     * in state 0.
     */
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DOWNLOADED = 3;
    public static final int STATE_USED = 4;

    public String localPath;

    public String musicUrl;

    public String musicName;

    public String coverUrl;

    public String authorName;

    public Integer musicId;

    public int duration;

    public int playProgress;

    /**
     * 下载状态，取值见 STATE_* 常量
     */
    public int status = STATE_UNDOWNLOAD;

    // 进度条
    public int progress;
    // 是否正在播放
    public boolean playing = false;

}
