// Stand-in for the Tencent UGC video editor (a renderer, not served by any registry here): keeps preview and music settings.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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
    private long videoDurationMs = -1;

    public TXVideoEditer(Context context) {
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
        previewParam = param;
    }

    /**
     * Only records the range here; nothing plays in the preview view, unlike the real editor.
     */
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

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    /** 0 once the video's length is read from its header; -1 for a file that is not a video. */
    public int setVideoPath(String path) {
        videoDurationMs = -1;
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(path));
            try {
                int size = in.readInt();
                in.skipBytes(4);
                in.skipBytes(size - 8);
                in.skipBytes(8);
                in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                if (!"mvhd".equals(new String(type, "US-ASCII"))) {
                    return -1;
                }
                in.skipBytes(12);
                int timeScale = in.readInt();
                videoDurationMs = (in.readInt() & 0xffffffffL) * 1000 / timeScale;
                return 0;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * count frames spread evenly over the video, each handed over as it is made; a renderer
     * stand-in draws each frame as a plain picture whose shade follows its time.
     */
    public void getThumbnail(int count, int width, int height, boolean fast, TXThumbnailListener listener) {
        if (videoDurationMs < 0 || count <= 0) {
            return;
        }
        for (int index = 0; index < count; index++) {
            long timeMs = videoDurationMs * index / count;
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int shade = 60 + (int) (150 * timeMs / Math.max(1, videoDurationMs));
            frame.eraseColor(Color.rgb(shade, shade, shade));
            listener.onThumbnail(index, timeMs, frame);
        }
    }
}
