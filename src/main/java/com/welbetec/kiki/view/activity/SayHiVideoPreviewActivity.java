/*
 * Plays one greeting video from a URL passed in the launching intent and lets the user delete it
 * or go record a new one. start packs the cover, URL and id into the intent. onCreate builds the
 * player, and initViews reads those extras and starts auto-play with a loading spinner, which
 * onPlayEvent hides or shows again as player events arrive. Deleting goes through a confirmation
 * dialog to the presenter, and the SimpleDoneView callback onDone clears the stored video, posts a
 * refresh event, opens the greeting screen and finishes. A nested guard pauses the player during
 * phone calls and counts app-wide activity resumes and stops so that a call ending resumes
 * playback only while this screen is in the foreground.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.event.RefreshEvent;
import com.welbetec.kiki.model.OnLimitClickListener;
import com.welbetec.kiki.contract.SimpleDoneView;
import com.welbetec.kiki.presenter.DeleteHiVideoPresenter;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.ThrottledClickListener;
import com.welbetec.kiki.util.UserPrefs;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SayHiVideoPreviewActivity extends BaseActivity implements SimpleDoneView,
        OnLimitClickListener, ITXVodPlayListener {
    private static final String TAG = "SayHiVideoPreviewActivity";
    private TXCloudVideoView videoView;
    private ImageView ivBack;
    private TextView tvToShoot;
    private TextView tvDelete;
    private String videoUrl;
    private String coverUrl;
    private int videoId;
    private TXVodPlayer player = null;
    private AVLoadingIndicatorView loadingView;
    private TXVodPlayConfig playConfig;
    private int renderMode;
    private int renderRotation;
    private boolean playing;
    private boolean loading = false;
    private boolean stopped = false;
    /**
     * Created lazily on the first permission grant and then reused, so extras put on an earlier
     * grant stay in the bundle for later launches.
     */
    private Bundle recordExtras;
    private DeleteHiVideoPresenter presenter;
    /**
     * Created and registered in initViews and unregistered in onDestroy; it must not be null by
     * the time onPlayEvent or onDestroy runs.
     */
    private PlayerStateGuard phoneStateGuard = null;

    /**
     * The extra keys written here must match the ones initViews reads; videoId becomes the
     * argument of the delete request.
     */
    public static void start(Context context, String hiVideoCover, String hiVideoUrl, int videoId) {
        Intent intent = new Intent(context, SayHiVideoPreviewActivity.class);
        intent.putExtra("hiVideoCover", hiVideoCover);
        intent.putExtra("hiVideoUrl", hiVideoUrl);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields and playConfig must exist before initViews runs, because initViews calls
        // startPlayback, which applies them to the player.
        renderMode = 1;
        renderRotation = 0;
        playConfig = new TXVodPlayConfig();
        setContentView(R.layout.activity_say_hi_video_preview);
        initViews();
        bindClicks();
    }

    private void initViews() {
        videoView = findViewById(R.id.video_view);
        ivBack = findViewById(R.id.iv_back);
        tvToShoot = findViewById(R.id.tv_to_shoot);
        tvDelete = findViewById(R.id.tv_delete);
        loadingView = findViewById(R.id.loadingView);
        if (player == null) {
            player = new TXVodPlayer(this);
        }
        // The guard receives this activity as its owner so it can tell this screen's resume and
        // pause apart from those of other activities.
        phoneStateGuard = new PlayerStateGuard(this, player);
        phoneStateGuard.register();
        playing = false;
        videoUrl = getIntent().getStringExtra("hiVideoUrl");
        coverUrl = getIntent().getStringExtra("hiVideoCover");
        // A missing id extra reads as 0, and that 0 is what a later delete would send.
        videoId = getIntent().getIntExtra("videoId", 0);
        startPlayback();
        presenter = new DeleteHiVideoPresenter(activity, this);
    }

    private void startPlayback() {
        // The view and the listener are attached before startPlay so that the first frame and
        // every event reach this activity.
        player.setPlayerView(videoView);
        player.setVodListener(this);
        player.setRenderRotation(renderRotation);
        player.setRenderMode(renderMode);
        playConfig.setCacheFolderPath(null);
        HashMap<String, String> headers = new HashMap<>();

        playConfig.setProgressInterval(200);
        playConfig.setHeaders(headers);
        player.setConfig(playConfig);
        // With auto-play on, startPlay begins playback once the stream loads, with no separate
        // resume call; the spinner stays up until a first-frame or similar event hides it.
        player.setAutoPlay(true);
        player.startPlay(videoUrl);
        showLoading();
    }

    private void bindClicks() {
        // Every button routes through a ThrottledClickListener back to onClick below, which this
        // class provides as an OnLimitClickListener.
        tvToShoot.setOnClickListener(new ThrottledClickListener(this));
        tvDelete.setOnClickListener(new ThrottledClickListener(this));
        ivBack.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Playback is stopped and the listener detached before finishing, so no events
                // arrive at a closing screen.
                stopPlayback();
                finish();
                break;
            case R.id.tv_to_shoot:
                // Recording opens only after the permission is granted; a denial is silently
                // ignored and the user stays on this screen.
                PermissionUtils.requestRecordPermission(activity, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (recordExtras == null) {
                            recordExtras = new Bundle();
                        }
                        recordExtras.putString("record_video_type", "type_hi_video");
                        openPageWithBundle(RecordVideoActivity.class, recordExtras);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            case R.id.tv_delete:
                // Only the positive button sends the delete request; cancelling the dialog does
                // nothing.
                new AlertDialog.Builder(activity).setMessage(R.string.delete_video_tips)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.deleteHiVideo(videoId);
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
        // event codes are the ones defined by TXLiveConstants
        if (event == 2013 || event == 2014) {
            hideLoading();
        }

        // This chain is separate from the check above, so one event can both hide the spinner and
        // take a branch here.
        if (event == -2301 || event == -2303) {
            // These two codes stop playback and detach the listener, and nothing else in this
            // class reattaches it, so the screen stays stopped.
            stopPlayback();
            playing = false;
            stopped = false;
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // On the end event the player is told to resume instead of being stopped.
            resumePlayback();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            hideLoading();
            // If the guard counts the app as in the background when the first frame arrives, the
            // auto-started playback is paused at once.
            if (phoneStateGuard.isInBackground()) {
                player.pause();
            }
        } else if (event == -2305) {
            stopPlayback();
        } else if (event == 2103) {
            showLoading();
        } else if (event == 2011) {
            return;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }

    /**
     * The player is null after onDestroy, so every caller is guarded.
     */
    private void resumePlayback() {
        if (player != null) {
            player.resume();
        }
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
    }

    private void stopPlayback() {
        // The listener is cleared before stopPlay so that events raised while stopping are not
        // handled by onPlayEvent.
        hideLoading();
        if (player != null) {
            player.setVodListener(null);
            player.stopPlay(true);
        }
        stopped = false;
        playing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stopPlay(true);
            // Setting the player to null makes the later lifecycle and event helpers skip it.
            player = null;
        }

        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }

        playConfig = null;
        // Unregistering stops the telephony and application callbacks that would otherwise keep
        // calling into the guard.
        phoneStateGuard.unregister();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Pausing in both onPause and onStop, and resuming in onResume, keeps playback tied to
            // the screen's visibility.
            player.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onDone() {
        // The stored video is cleared and listeners are told to refresh before the next page opens
        // and this one stops and finishes.
        UserPrefs.clearHiVideo(activity);
        EventBus.getDefault().post(new RefreshEvent());
        openPage(SayHiActivity.class);
        stopPlayback();
        finish();
    }

    /**
     * Holds the player and owner weakly, so the references kept by the telephony service and the
     * Application do not keep this activity alive; appContext is used for system service lookups.
     */
    static class PlayerStateGuard extends PhoneStateListener
            implements Application.ActivityLifecycleCallbacks {
        WeakReference<TXVodPlayer> playerRef;
        WeakReference<Context> ownerRef;
        boolean ownerResumed;
        Context appContext;
        /**
         * Goes up on every app activity resume and down on every stop, starting at 0. Example:
         * registered in onCreate, the owner's first resume makes it 1 and its stop brings it back
         * to 0; it goes negative only when more stops than resumes are seen after registration.
         */
        int activityCount;

        public PlayerStateGuard(Context context, TXVodPlayer player) {
            playerRef = new WeakReference<TXVodPlayer>(player);
            ownerRef = new WeakReference<Context>(context);
            appContext = context.getApplicationContext();
        }

        public void register() {
            TelephonyManager telephonyManager =
                    (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Listens to call state through the telephony service and to every activity's
            // lifecycle through the MyApplication instance.
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            MyApplication.getInstance().registerActivityLifecycleCallbacks(this);
        }

        public void unregister() {
            TelephonyManager telephonyManager =
                    (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            MyApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // The weak reference may already be cleared, so each branch checks for null.
            TXVodPlayer player = playerRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d(TAG, "CALL_STATE_IDLE");
                    // On idle, playback resumes unless the count says the app is in the
                    // background or the owning screen is not resumed.
                    if (player != null && activityCount >= 0 && ownerResumed) {
                        player.resume();
                    }
                    break;
                // Ringing and an active call both pause the player.
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(TAG, "CALL_STATE_RINGING");
                    if (player != null) {
                        player.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(TAG, "CALL_STATE_OFFHOOK");
                    if (player != null) {
                        player.pause();
                    }
                    break;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            ++activityCount;
            // Identity comparison with the owner; resumes of other activities only change the
            // count.
            if (activity == ownerRef.get()) {
                ownerResumed = true;
            }
            Log.d(TAG, "onActivityResumed" + activityCount);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == ownerRef.get()) {
                ownerResumed = false;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            --activityCount;
            Log.d(TAG, "onActivityStopped" + activityCount);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        /**
         * True only when the count has gone below zero.
         */
        boolean isInBackground() {
            return activityCount < 0;
        }
    }
}
