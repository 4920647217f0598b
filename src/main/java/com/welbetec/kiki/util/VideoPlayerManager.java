/*
 * Wraps one Tencent TXVodPlayer bound to one TXCloudVideoView. init must run before play or
 * toggleRenderMode, and after every release. Two flags separate pauses made by pause() from pauses
 * the user asked for: resume restarts playback only after pause() and only while the user has not
 * paused. stop acts only in one of those paused states.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯云视频播放器包装类
 */
public class VideoPlayerManager {

    private Context context;
    private TXVodPlayer player;
    private TXVodPlayConfig playConfig;
    /**
     * Appended to the external storage path to form the cache folder, which is capped at 5 items.
     */
    private String cachePath = "/txcache";

    private boolean pausedInBackground = false; //是否因pause()而暂停
    private boolean userPaused = false; //是否被用户暂停
    private int renderMode = 0;

    private TXCloudVideoView playerView; //绑定的view

    public void init(Context context, ITXVodPlayListener playListener) {
        this.context = context;
        // A repeated init keeps the existing player and its first listener; only the context is
        // replaced.
        if (player == null) {
            player = new TXVodPlayer(context);
            player.setRenderMode(renderMode);
            player.setVodListener(playListener);
            playConfig = new TXVodPlayConfig();
            playConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + cachePath);
            playConfig.setMaxCacheItems(5);

            player.setConfig(playConfig);
        }
    }

    public void play(String videoUrl, TXCloudVideoView playView) {
        try {
            playerView = playView;
            // Any exception, including the NullPointerException from calling this before init or
            // after release, is logged and swallowed.
            player.setPlayerView(playView);
            player.startPlay(videoUrl);
        } catch (Exception e) {
            Log.e("VideoPlayerManager",
                    e.getMessage()
                            + "\n"
                            + e.getCause());
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            // Records the pause so resume knows this pause came from the lifecycle.
            pausedInBackground = true;
            if (playerView != null) {
                playerView.onPause();
            }
        }
    }

    public void resume() {
        // A user pause blocks this resume, so playback stays paused until the user acts.
        if (player != null && pausedInBackground && !userPaused) {
            player.resume();
            pausedInBackground = false;
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    /**
     * The pause flags are left unchanged; init must create a new player before play works again.
     */
    public void release() {
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
    }

    public void resumeIfAllowed() {
        // Unlike resume, this ignores pausedInBackground and does not clear it.
        if (player != null && !userPaused) {
            player.resume();
        }
    }

    public void stop() {
        // A player that is simply playing is not stopped; only background-paused (with a view) or
        // user-paused states reach stopPlay.
        if (playerView != null && pausedInBackground) {

            player.stopPlay(true);
            playerView = null;
            pausedInBackground = false;
        } else if (userPaused) {
            userPaused = false;
            player.stopPlay(true);
            playerView = null;
            pausedInBackground = false;
        }
    }

    // 在渲染模式0和1之间切换
    public void toggleRenderMode(int currentMode) {
        // Toggles from the passed mode, not the stored one: 0 becomes 1, and any other value
        // becomes 0.
        renderMode = currentMode;
        if (renderMode == 0) {
            renderMode = 1;
        } else {
            renderMode = 0;
        }
        player.setRenderMode(renderMode);
    }

    public void userPause() {
        if (player != null) {
            // Stays true until stop clears it; no other method resets it.
            userPaused = true;
            player.pause();
        }
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    public boolean isPausedWithView() {
        // True only after pause() with a view still bound, which is the first condition stop
        // checks.
        return pausedInBackground && playerView != null;
    }
}
