/*
 * Starts the short-video player on one of the user's match videos, passing its video URL under
 * "path" and its cover URL under "coverpath".
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;

import com.welbetec.kiki.bean.PpVideobean;

/**
 * Plays my own match video.
 */
public class PlayMyPpVideoActivity extends ShortVideoPlayActivity {

    public static void start(Context context, PpVideobean video) {
        Intent intent = new Intent(context, PlayMyPpVideoActivity.class);
        intent.putExtra("path", video.videoUrl);
        intent.putExtra("coverpath", video.coverUrl);
        context.startActivity(intent);
    }
}
