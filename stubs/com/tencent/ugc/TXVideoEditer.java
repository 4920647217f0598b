// Stand-in for the Tencent UGC video editor (a renderer, not served by any registry here): keeps preview and music settings.
package com.tencent.ugc;

import android.content.Context;

import java.io.File;

public class TXVideoEditer {

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private TXVideoEditConstants.TXPreviewParam previewParam;
    private TXVideoGenerateListener generateListener;
    private boolean previewing;
    private long previewStartMs;
    private long previewEndMs;
    private long previewAtMs;
    private String bgmPath;
    private long bgmStartMs;
    private long bgmEndMs;
    private float bgmVolume = 1f;
    private float videoVolume = 1f;

    public TXVideoEditer(Context context) {
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        previewParam = param;
    }

    public void startPlayFromTime(long startMs, long endMs) {
        previewStartMs = startMs;
        previewEndMs = endMs;
        previewing = true;
    }

    public void pausePlay() {
        previewing = false;
    }

    public void stopPlay() {
        previewing = false;
    }

    public void previewAtTime(long timeMs) {
        previewing = false;
        previewAtMs = timeMs;
    }

    /** Null removes the music; a path that is not a readable file is refused with -1. */
    public int setBGM(String path) {
        if (path != null && !new File(path).canRead()) {
            return -1;
        }
        bgmPath = path;
        return 0;
    }

    public void setBGMStartTime(long startMs, long endMs) {
        bgmStartMs = startMs;
        bgmEndMs = endMs;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        generateListener = listener;
    }
}
