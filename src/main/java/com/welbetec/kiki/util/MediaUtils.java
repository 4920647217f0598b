/*
 * Video helpers: one checks whether a file has a readable, non-zero duration, two launch the same
 * video-only Matisse picker from an Activity or a Fragment, and one sizes a TXCloudVideoView to
 * the video's aspect ratio. The methods share no state.
 */
package com.welbetec.kiki.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.welbetec.kiki.R;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

public class MediaUtils {

    /**
     * 无法读取、读不到时长或时长为0的视频视为无效
     *
     * @param filePath 视频文件路径
     * @return 是否无效
     */
    public static boolean isInvalidVideo(String filePath) {
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        try {
            try {
                // Any exception here, such as a missing or unsupported file, counts as invalid.
                mediaRetriever.setDataSource(filePath);
            } catch (Exception e) {
                return true;
            }
            String duration = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(duration)) {
                return true;
            }
            // The duration is a millisecond count in decimal text, and only exactly 0 is treated
            // as invalid.
            return Integer.valueOf(duration) == 0;
        } finally {
            // Runs on every return path, including the early true returns. Errors from release are
            // swallowed so they cannot replace the result.
            try {
                mediaRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void openMatisse(Activity activity, int requestCode) {
        // The chosen items come back through the activity's onActivityResult under requestCode.
        // Selection is limited to videos, up to 12 items, with a GifSizeFilter whose last argument
        // is 5 * 1024 * 1024.
        Matisse.from(activity)
                .choose(MimeType.ofVideo(), false)
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .maxSelectable(12)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(requestCode);
    }

    public static void openMatisse(Fragment fragment, int requestCode) {
        // Same picker configuration as the Activity overload, with results delivered to the
        // fragment's onActivityResult. Keep the two in sync when changing either.
        Matisse.from(fragment)
                .choose(MimeType.ofVideo(), false)
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Dracula)
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .maxSelectable(12)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(requestCode);
    }

    /**
     * 按视频宽高比设置播放view的高度，宽度为屏幕宽度减去两侧边距
     * @param context
     * @param videoWidth
     * @param videoHeight
     * @param surfaceView
     */
    public static void adjustVideoHeight(Context context, int videoWidth, int videoHeight, TXCloudVideoView surfaceView) {
        float dimension = context.getResources().getDimension(R.dimen.qb_px_10);
        // height = (screen width - 2 * margin) * videoHeight / videoWidth. For example, a 1080
        // screen with a 30 margin and a 1080x1920 video gives 1020 * 1.777... = 1813 after the
        // cast. A videoWidth of 0 makes the ratio infinite.
        float height = (ScreenUtils.getScreenWidth(context) - dimension * 2) * ((float) videoHeight / videoWidth);
        // The cast requires the view's parent to be a RelativeLayout; any other layout type throws
        // a ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        // The params are set back on the view, so it is laid out again with the new height.
        layoutParams.height = (int) height;
        surfaceView.setLayoutParams(layoutParams);
    }

    public static void onIntent(Context context, Intent data, Bundle bundle) {
    }

    private static void handleBundle(Context context, String key, Bundle bundle) {
    }
}
