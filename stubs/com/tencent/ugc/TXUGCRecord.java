// Stand-in for the Tencent UGC recorder (a camera device, not served by any registry here): records for as long as it runs, then writes a small video file and its cover.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One recorder per process. While recording it reports the elapsed time every 100 ms on the main
 * thread and stops by itself at the preview config's maximum. The video file it writes is an
 * ISO media file whose header holds the recorded length; the cover is a frame-sized JPEG.
 */
public class TXUGCRecord {
    private static final long PROGRESS_INTERVAL_MS = 100;
    private static TXUGCRecord instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXRecordCommon.TXUGCSimpleConfig config;
    private TXRecordCommon.ITXVideoRecordListener listener;
    private String videoPath;
    private String coverPath;
    private long startedAt = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = elapsed();
            if (elapsed >= config.maxDuration) {
                finish(config.maxDuration);
                return;
            }
            if (listener != null) {
                listener.onRecordProgress(elapsed);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    /**
     * No camera opens and the view is ignored here, unlike the real recorder, which shows the
     * camera preview in it; the config only sets the minimum and maximum that finish compares
     * with.
     */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView videoView) {
        this.config = config;
        return 0;
    }

    /** Also drops a recording still running, without a result. */
    public void stopCameraPreview() {
        handler.removeCallbacksAndMessages(null);
        startedAt = -1;
        config = null;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    /** -1 without a preview or while a recording runs, else 0. */
    public int startRecord(String videoFilePath, String coverPath) {
        if (config == null || startedAt >= 0) {
            return -1;
        }
        this.videoPath = videoFilePath;
        this.coverPath = coverPath;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, PROGRESS_INTERVAL_MS);
        return 0;
    }

    /** -1 when nothing is recording, else 0; the result follows on the main thread. */
    public int stopRecord() {
        if (startedAt < 0) {
            return -1;
        }
        final long elapsed = Math.min(elapsed(), config.maxDuration);
        handler.removeCallbacks(tick);
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish(elapsed);
            }
        });
        return 0;
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - startedAt;
    }

    private void finish(long durationMs) {
        handler.removeCallbacks(tick);
        startedAt = -1;
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        try {
            writeVideo(videoPath, durationMs);
            writeCover(coverPath);
            result.videoPath = videoPath;
            result.coverPath = coverPath;
            if (durationMs < config.minDuration) {
                result.retCode = TXRecordCommon.RECORD_RESULT_OK_LESS_THAN_MINDURATION;
            } else if (durationMs >= config.maxDuration) {
                result.retCode = TXRecordCommon.RECORD_RESULT_OK_REACHED_MAXDURATION;
            } else {
                result.retCode = TXRecordCommon.RECORD_RESULT_OK;
            }
        } catch (IOException e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.getMessage();
        }
        if (listener != null) {
            listener.onRecordProgress(durationMs);
            listener.onRecordComplete(result);
        }
    }

    /** ftyp, then moov holding an mvhd with a 1/1000 s time scale and the duration. */
    static void writeVideo(String path, long durationMs) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
        try {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            out.writeInt(116);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt((int) durationMs);
            out.writeInt(0x00010000);
            out.writeShort(0x0100);
            out.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.write(new byte[24]);
            out.writeInt(2);
        } finally {
            out.close();
        }
    }

    /**
     * A plain dark gray 360x640 picture here, where the real recorder's cover is taken from the
     * recorded video.
     */
    private void writeCover(String path) throws IOException {
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        FileOutputStream out = new FileOutputStream(path);
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            frame.recycle();
        }
    }
}
