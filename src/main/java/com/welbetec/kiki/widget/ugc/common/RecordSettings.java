package com.welbetec.kiki.widget.ugc.common;

/**
 * The confirmed settings of the recording (its background music and record options), copied from
 * BgmSettings when an edit is confirmed. -1 marks a volume, time or position never stored.
 * Path, volume, start and duration are the BGM path, BGM volume, start time and BGM duration under
 * the short names the cover screen uses.
 */
public class RecordSettings {
    private static RecordSettings instance;

    private String bgmPath;
    private String bgmName;
    private int bgmPosition = -1;
    private float bgmVolume = -1;
    private float videoVolume = -1;
    private long startTime = -1;
    private long endTime = -1;
    private long bgmDuration;
    private int speed;
    private int pitch;
    private boolean enabled;
    private int level;

    private RecordSettings() {
    }

    public static synchronized RecordSettings getInstance() {
        if (instance == null) {
            instance = new RecordSettings();
        }
        return instance;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public void setBgmPosition(int bgmPosition) {
        this.bgmPosition = bgmPosition;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBgmDuration(long bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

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
