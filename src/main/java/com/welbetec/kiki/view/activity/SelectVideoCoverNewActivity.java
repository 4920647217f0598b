/*
 * Previews an edited video through the editor kept by VideoEditorHolder and lets the user scrub a
 * thumbnail strip to show single frames, while holding background music settings that are either
 * kept or discarded on exit. onCreate needs the editor and its video info and otherwise finishes
 * with a toast. It uses the trimmed range length, or the whole video's duration when start equals
 * end, sets the play range, copies RecordSettings into BgmSettings, then builds the views, the
 * progress strip and the player. A seek from the strip pauses range playback and shows the frame
 * at that time; playState records the mode so that pause and stop reach the editor only in
 * matching states. Done copies BgmSettings back into RecordSettings, while back clears BgmSettings
 * and resets the editor's music to the recorded path.
 */
package com.welbetec.kiki.view.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.widget.ugc.ThumbnailProgress;
import com.welbetec.kiki.widget.ugc.VideoEditorHolder;
import com.welbetec.kiki.widget.ugc.VideoProgressView;
import com.welbetec.kiki.widget.ugc.common.BgmSettings;
import com.welbetec.kiki.widget.ugc.common.RecordSettings;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.util.List;

public class SelectVideoCoverNewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layoutTop;
    private ImageView ivBack;
    private TextView tvOver;
    private VideoProgressView progressView;
    private RelativeLayout progressContainer;
    private FrameLayout playerContainer;
    private FrameLayout videoContainer;
    private VideoEditorHolder editorManager;
    private TXVideoEditer videoEditer;
    /**
     * Length of the preview range in milliseconds; it sizes the thumbnail strip and bounds the
     * playback started by setupPlayer.
     */
    private long durationMs;
    private long currentTimeMs;
    private BgmSettings audioSettings;
    private RecordSettings recordSettings;

    public ThumbnailProgress thumbnailProgress;
    public boolean isSeeking;

    /**
     * Dragging and releasing are handled the same way, so each reported time shows that frame.
     */
    private ThumbnailProgress.SeekListener seekListener = new ThumbnailProgress.SeekListener() {
        @Override
        public void onSeek(long currentTimeMs) {
            LogUtils.log("onVideoProgressSeek, currentTimeMs = " + currentTimeMs);
            seekTo(currentTimeMs);
        }

        @Override
        public void onSeekFinish(long currentTimeMs) {
            LogUtils.log("onVideoProgressSeekFinish, currentTimeMs = " + currentTimeMs);
            seekTo(currentTimeMs);
        }
    };

    // 1: playing a range, 3: paused, 4: stopped, 6: showing a single frame
    private int playState = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video_cover_new);
        editorManager = VideoEditorHolder.getInstance();
        videoEditer = editorManager.getEditer();
        // The early return keeps the rest of setup from calling into a missing editor.
        if (videoEditer == null || editorManager.getVideoInfo() == null) {
            Toast.makeText(this,
                    getResources()
                            .getString(
                                    R.string.tc_video_effect_activity_status_is_abnormal_finish_editing),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        long start = editorManager.getStartTime();
        long end = editorManager.getEndTime();
        // Example: start 2000 and end 7000 give 5000 ms; when both are equal the difference is 0
        // and the full video duration is used.
        long selectLegth = end - start;
        if (selectLegth != 0) {
            durationMs = selectLegth;
        } else {
            durationMs = editorManager.getVideoInfo().duration;
        }
        VideoEditorHolder.getInstance().setPlayRange(0, durationMs);
        // The music settings are copied before any view is built, so saveSettings and cancelEdit
        // always find both settings objects set.
        loadSettings();
        initViews();
        bindClicks();
        initProgress();
        setupPlayer();
    }

    private void initViews() {
        layoutTop = findViewById(R.id.layout_top);
        ivBack = findViewById(R.id.iv_back);
        tvOver = findViewById(R.id.tv_over);
        progressContainer = findViewById(R.id.editer_rl_video_progress);
        progressView = findViewById(R.id.editer_video_progress_view);
        playerContainer = findViewById(R.id.editer_layout_player);
        videoContainer = findViewById(R.id.editer_fl_video);
    }

    private void bindClicks() {
        ivBack.setOnClickListener(this);
        tvOver.setOnClickListener(this);
    }

    private void initProgress() {
        Point outPoint = new Point();
        // The display width in pixels sets both the strip view and the ThumbnailProgress that
        // turns touch positions into times.
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        int width = outPoint.x;
        progressView.setViewWidth(width);

        List<Bitmap> thumbnaiList = VideoEditorHolder.getInstance().getThumbnails();
        progressView.setThumbnailData(thumbnaiList);

        thumbnailProgress = new ThumbnailProgress(durationMs);
        thumbnailProgress.setProgressView(progressView);
        thumbnailProgress.setSeekListener(seekListener);
        thumbnailProgress.setWidth(width);
    }

    @Override
    public void releaseResources() {

    }

    public void seekTo(long timeMs) {
        // Range playback is paused first, so the single-frame preview is not overwritten by a
        // running playback.
        pausePreview();
        isSeeking = false;
        videoEditer.previewAtTime(timeMs);
        currentTimeMs = timeMs;
        // State 6 is not one pausePreview acts on, but stopPreview does stop it.
        playState = 6;
    }

    public void pausePreview() {
        // Only the playing states reach the editor; any other state leaves it alone.
        if (playState == 2 ||
                playState == 1) {
            videoEditer.pausePlay();
            playState = 3;
        }
    }

    private void setupPlayer() {
        initProgress();
        initPreview();
        startPlayRange(0, durationMs);
    }

    private void initPreview() {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = videoContainer;
        param.renderMode = 2;
        // The preview must be attached to the container before startPlayRange, because setupPlayer
        // calls them in that order.
        videoEditer.initWithPreview(param);
    }

    public void startPlayRange(long startTime, long endTime) {
        videoEditer.startPlayFromTime(startTime, endTime);
        playState = 1;
        isSeeking = false;
    }

    public void stopPreview() {
        // States 0 and 4 are skipped, so stopping twice or before playback ever started does
        // nothing.
        if (playState == 2 ||
                playState == 1 ||
                playState == 6 ||
                playState == 3) {
            videoEditer.stopPlay();
            playState = 4;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                cancelEdit();
                break;
            case R.id.tv_over:
                // Settings are saved before the preview stops and the screen closes.
                saveSettings();
                stopPreview();
                finish();
                break;
        }
    }

    private void cancelEdit() {
        stopPreview();
        // Discards the edits made here and sets the editor's music back to the path in
        // RecordSettings.
        BgmSettings.getInstance().clear();
        videoEditer.setBGM(recordSettings.getPath());
        finish();
    }

    private void loadSettings() {
        audioSettings = BgmSettings.getInstance();
        recordSettings = RecordSettings.getInstance();
        audioSettings.setPath(recordSettings.getPath());
        audioSettings.setVolume(recordSettings.getVolume());
        audioSettings.setSpeed(recordSettings.getSpeed());
        audioSettings.setPitch(recordSettings.getPitch());
        audioSettings.setStart(recordSettings.getStart());
        audioSettings.setEnabled(recordSettings.getEnabled());
        audioSettings.setDuration(recordSettings.getDuration());
        audioSettings.setLevel(recordSettings.getLevel());
    }

    private void saveSettings() {
        recordSettings.setPath(audioSettings.getPath());
        recordSettings.setVolume(audioSettings.getVolume());
        recordSettings.setSpeed(audioSettings.getSpeed());
        recordSettings.setPitch(audioSettings.getPitch());
        recordSettings.setStart(audioSettings.getStart());
        recordSettings.setEnabled(audioSettings.getEnabled());
        recordSettings.setDuration(audioSettings.getDuration());
        recordSettings.setLevel(audioSettings.getLevel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The editor is null when onCreate returned early, so cleanup is skipped in that case.
        if (videoEditer != null) {
            stopPreview();
            videoEditer.setVideoGenerateListener(null);
        }
    }
}
