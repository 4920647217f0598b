// Stand-in for the Tencent LiteAV VOD player (a renderer, not served by any registry here): keeps play state and posts the play events.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private boolean mute;

    private final PlayClock clock = new PlayClock(true, 500) {
        @Override
        void dispatch(int event, Bundle param) {
            if (listener != null) {
                listener.onPlayEvent(TXVodPlayer.this, event, param);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
        if (config != null && config.progressInterval > 0) {
            clock.intervalMs = config.progressInterval;
        }
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setAutoPlay(boolean autoPlay) {
        clock.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int startPlay(String url) {
        return clock.start(url);
    }

    public void pause() {
        clock.pause();
    }

    /** Continues a paused stream; a stream that reached its end starts again from 0. */
    public void resume() {
        clock.resume();
    }

    /**
     * clearLastFrame is ignored here; the real player uses it to decide whether the last frame
     * stays on the view after stopping.
     */
    public int stopPlay(boolean clearLastFrame) {
        return clock.stop();
    }

    public boolean isPlaying() {
        return clock.isPlaying();
    }
}
