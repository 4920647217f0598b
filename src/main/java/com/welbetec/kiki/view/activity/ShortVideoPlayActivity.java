/*
 * Binds a TXVodPlayer to the TXCloudVideoView and registers this activity as its listener, so play
 * events drive the screen. The first decoded key frame hides the cover, and the end event starts
 * playback again. The activity lifecycle pauses and resumes the player, and releaseResources stops
 * it.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;

/**
 * Plays one short video full screen, in a loop, from the "path" extra; the "coverpath" picture shows
 * until the first frame. A tap closes it.
 */
public class ShortVideoPlayActivity extends BaseActivity implements ITXVodPlayListener {

    private TXVodPlayer player;
    private SimpleDraweeView coverView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TXCloudVideoView videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        // Set before playback starts, so the cover is up before any frame can arrive.
        coverView.setImageURI(getIntent().getStringExtra("coverpath"));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player = new TXVodPlayer(this);
        player.setPlayerView(videoView);
        // The listener is registered before startPlay so the first-frame event is not missed and
        // the cover does get hidden.
        player.setVodListener(this);
        player.startPlay(getIntent().getStringExtra("path"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_short_video_play;
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            coverView.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // The loop comes from resuming on this event rather than from any loop setting on the
            // player.
            player.resume();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops sound and decoding while the screen is hidden; onResume picks up at
        // the same point.
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    public void releaseResources() {
        // The player is stopped here, so it must not be used after releaseResources.
        player.stopPlay(true);
    }
}
