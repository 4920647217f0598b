/*
 * Maps scrolling of a VideoProgressView's RecyclerView to a time in the video. The scroll dx is
 * summed into scrolledPx, and time = scrolledPx × duration / width, clamped to the video. A user
 * drag switches seeking on. From then on every scroll step reports onSeek, any fling included,
 * until the scroll goes idle and onSeekFinish reports the final time once.
 */
package com.welbetec.kiki.widget.ugc;

import android.support.v7.widget.RecyclerView;

/**
 * Turns scrolls of a VideoProgressView into times of the video: a scroll over the strip width
 * covers the whole duration. Drags report onSeek, and the end of a scroll reports onSeekFinish.
 */
public class ThumbnailProgress {

    public interface SeekListener {
        void onSeek(long currentTimeMs);

        void onSeekFinish(long currentTimeMs);
    }

    private final long durationMs;
    private int width;
    /**
     * Sum of dx since setProgressView. It stays correct only if the strip was at its start when
     * that call was made.
     */
    private int scrolledPx;
    private boolean seeking;
    private SeekListener seekListener;

    public ThumbnailProgress(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setProgressView(VideoProgressView progressView) {
        scrolledPx = 0;
        // Replaces the listener of an earlier ThumbnailProgress on the same strip.
        progressView.getRecyclerView().clearOnScrollListeners();
        progressView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only a user drag starts seeking. Scrolls made in code update scrolledPx but
                    // report nothing.
                    seeking = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && seeking) {
                    seeking = false;
                    if (seekListener != null) {
                        seekListener.onSeekFinish(getCurrentTimeMs());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledPx += dx;
                if (seeking && seekListener != null) {
                    seekListener.onSeek(getCurrentTimeMs());
                }
            }
        });
    }

    public void setSeekListener(SeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Strip width in px, the scroll that spans the whole video.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    private long getCurrentTimeMs() {
        // With no width set, the time is 0 rather than a division by zero.
        if (width <= 0) {
            return 0;
        }
        // Example: a duration of 10000 ms, width 1000 and a scroll of 250 px give 2500 ms. The
        // product is computed in long, so large scrolls do not overflow int.
        long timeMs = scrolledPx * durationMs / width;
        return Math.max(0, Math.min(durationMs, timeMs));
    }
}
