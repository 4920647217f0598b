// Stand-in for the Tencent LiteAV live player (a renderer, not served by any registry here): keeps play state and posts the play events.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private ITXLivePlayListener listener;
    private TXLivePlayConfig config;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private boolean hardwareDecode;

    private final PlayClock clock = new PlayClock(false, 1000) {
        @Override
        void dispatch(int event, Bundle param) {
            if (listener != null) {
                listener.onPlayEvent(event, param);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /**
     * Always returns true and only records the flag, whereas the SDK returns false where hardware
     * decoding is unavailable.
     */
    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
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

    /**
     * playType is ignored here, whereas the SDK picks the stream protocol from it.
     */
    public int startPlay(String url, int playType) {
        return clock.start(url);
    }

    public void pause() {
        clock.pause();
    }

    /** Continues a paused stream; a stream that reached its end starts again from 0. */
    public void resume() {
        clock.resume();
    }

    public int stopPlay(boolean clearLastFrame) {
        return clock.stop();
    }

    public boolean isPlaying() {
        return clock.isPlaying();
    }
}
