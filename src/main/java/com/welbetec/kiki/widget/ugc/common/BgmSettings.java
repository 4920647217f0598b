/*
 * Holds one process-wide set of background-music and recording values behind a lazily created
 * singleton. The constructor runs clear(), so every instance, subclass instances included, starts
 * from the not-stored markers. Two accessor pairs reach each of the path, volume, start and
 * duration fields, so a value written under one name is read back under the other.
 */
package com.welbetec.kiki.widget.ugc.common;

/**
 * Working copy of the background-music settings while they are being edited. -1 marks a volume,
 * time or position that was never stored, and 0 a track duration that was never stored.
 * Path, volume, start and duration are the BGM path, BGM volume, start time and BGM duration under
 * the short names the cover screen uses.
 */
public class BgmSettings {
    /**
     * Created on the first getInstance call. RecordSettings keeps a separate instance of its own,
     * so the two objects never share values.
     */
    private static BgmSettings instance;

    private String bgmPath;
    private String bgmName;
    private int bgmPosition;
    private float bgmVolume;
    private float videoVolume;
    private long startTime;
    private long endTime;
    private long bgmDuration;
    private int speed;
    private int pitch;
    private boolean enabled;
    private int level;

    /**
     * Protected so that RecordSettings can extend the class. The clear() call is needed because
     * plain field defaults would leave the volumes, position and times at 0 instead of -1.
     */
    protected BgmSettings() {
        clear();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized BgmSettings getInstance() {
        if (instance == null) {
            instance = new BgmSettings();
        }
        return instance;
    }

    /**
     * Drops every value back to "not stored".
     */
    public void clear() {
        // Speed, pitch, level and the enabled flag go back to 0 or false, so for them a reset
        // value cannot be told apart from a stored zero.
        bgmPath = null;
        bgmName = null;
        bgmPosition = -1;
        bgmVolume = -1;
        videoVolume = -1;
        startTime = -1;
        endTime = -1;
        bgmDuration = 0;
        speed = 0;
        pitch = 0;
        enabled = false;
        level = 0;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public String getBgmName() {
        return bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public int getBgmPosition() {
        return bgmPosition;
    }

    public void setBgmPosition(int bgmPosition) {
        this.bgmPosition = bgmPosition;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getBgmDuration() {
        return bgmDuration;
    }

    public void setBgmDuration(long bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    /**
     * Reads the same field as getBgmPath. The short-name pairs below likewise read and write
     * bgmVolume, startTime and bgmDuration.
     */
    public String getPath() {
        return bgmPath;
    }

    public void setPath(String path) {
        this.bgmPath = path;
    }

    public float getVolume() {
        return bgmVolume;
    }

    public void setVolume(float volume) {
        this.bgmVolume = volume;
    }

    public long getStart() {
        return startTime;
    }

    public void setStart(long start) {
        this.startTime = start;
    }

    public long getDuration() {
        return bgmDuration;
    }

    public void setDuration(long duration) {
        this.bgmDuration = duration;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
