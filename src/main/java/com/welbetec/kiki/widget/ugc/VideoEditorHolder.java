/*
 * A process-wide singleton, created lazily under a lock, that holds the editor, its video info, a
 * play range in ms and a list of thumbnails. setEditer starts a new video. It resets the range to
 * 0..0, which means the whole video, and empties the thumbnail list. Every screen gets the same
 * objects back.
 */
package com.welbetec.kiki.widget.ugc;

import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the editor shared by the edit screens, the video it edits, the play range picked on it
 * and the thumbnails taken from it. The recording screen fills it; the cover and BGM screens read it.
 */
public class VideoEditorHolder {
    private static VideoEditorHolder instance;

    private TXVideoEditer editer;
    private TXVideoEditConstants.TXVideoInfo videoInfo;
    private long startTime;
    private long endTime;
    private final List<Bitmap> thumbnails = new ArrayList<>();

    private VideoEditorHolder() {
    }

    public static synchronized VideoEditorHolder getInstance() {
        if (instance == null) {
            instance = new VideoEditorHolder();
        }
        return instance;
    }

    public TXVideoEditer getEditer() {
        return editer;
    }

    /**
     * Sets the editor and the info of the video it edits; the play range and thumbnails of an
     * earlier video are dropped.
     */
    public void setEditer(TXVideoEditer editer, TXVideoEditConstants.TXVideoInfo videoInfo) {
        // Setting a new editor does not release the previous one; whoever replaced it must release
        // it.
        this.editer = editer;
        this.videoInfo = videoInfo;
        this.startTime = 0;
        this.endTime = 0;
        // The list object is emptied rather than replaced, so a reference taken earlier from
        // getThumbnails sees the change.
        this.thumbnails.clear();
    }

    public TXVideoEditConstants.TXVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The part of the video in use, in ms. Equal bounds mean the whole video.
     */
    public void setPlayRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Frames taken along the video, in order; the recording screen adds them.
     */
    public List<Bitmap> getThumbnails() {
        // The held list itself is returned, so adding to it fills the shared thumbnails directly.
        return thumbnails;
    }
}
