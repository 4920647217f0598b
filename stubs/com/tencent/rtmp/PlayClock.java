// Stand-in for the Tencent LiteAV players (not served by any registry here): the play clock both players share.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Nothing is decoded: a started stream plays a nominal length, and the play events are posted on
 * the main looper in the order the SDK raises them. Positions advance by whole progress intervals.
 */
abstract class PlayClock {

    /**
     * Every stream lasts this fixed 10 s, so progress runs from 0 to 10000 ms and then ends,
     * unlike the SDK's players, which report the media's real duration and play a live stream
     * until it is stopped.
     */
    static final int DURATION_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean vod;
    int intervalMs;
    boolean autoPlay = true;
    private boolean started;
    private boolean playing;
    private boolean ended;
    private boolean firstFrameSent;
    private int positionMs;
    private int gen;

    PlayClock(boolean vod, int intervalMs) {
        this.vod = vod;
        this.intervalMs = intervalMs;
    }

    abstract void dispatch(int event, Bundle param);

    int start(String url) {
        stop();
        if (url == null || url.length() == 0) {
            return -1;
        }
        started = true;
        playing = autoPlay;
        final int g = gen;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (vod && !emit(g, TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, new Bundle())) {
                    return;
                }
                if (playing) {
                    begin(g);
                }
            }
        });
        return 0;
    }

    void pause() {
        if (started && playing) {
            gen++;
            handler.removeCallbacksAndMessages(null);
            playing = false;
        }
    }

    void resume() {
        if (!started || playing) {
            return;
        }
        gen++;
        if (ended) {
            ended = false;
            positionMs = 0;
        }
        playing = true;
        final int g = gen;
        handler.post(new Runnable() {
            @Override
            public void run() {
                begin(g);
            }
        });
    }

    int stop() {
        gen++;
        handler.removeCallbacksAndMessages(null);
        started = false;
        playing = false;
        ended = false;
        firstFrameSent = false;
        positionMs = 0;
        return 0;
    }

    boolean isPlaying() {
        return playing;
    }

    private void begin(int g) {
        if (!emit(g, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle())) {
            return;
        }
        if (!firstFrameSent) {
            firstFrameSent = true;
            if (!emit(g, TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle())) {
                return;
            }
        }
        if (emit(g, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress())) {
            schedule(g);
        }
    }

    private void schedule(final int g) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (g != gen) {
                    return;
                }
                positionMs = Math.min(positionMs + intervalMs, DURATION_MS);
                if (!emit(g, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, progress())) {
                    return;
                }
                if (positionMs < DURATION_MS) {
                    schedule(g);
                } else {
                    gen++;
                    playing = false;
                    ended = true;
                    dispatch(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                }
            }
        }, intervalMs);
    }

    private Bundle progress() {
        Bundle b = new Bundle();
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, positionMs / 1000);
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION, DURATION_MS / 1000);
        b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, positionMs);
        b.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, DURATION_MS);
        return b;
    }

    /** Raises one event; false when a listener call changed the play state meanwhile. */
    private boolean emit(int g, int event, Bundle param) {
        if (g != gen) {
            return false;
        }
        dispatch(event, param);
        return g == gen;
    }
}
