/*
 * Robolectric tests of the player's more sheet: sharing, copying the link, downloading and
 * reporting a video, from the recommend player and from the follow player. Each test opens a
 * player through FeedFixtures and stores it in player, which more uses to open the sheet and tap
 * one item. Effects are then read from the backend, the clipboard, the shadow DownloadManager or
 * the next started activity. setUp registers a binder for VideoDownloadService so the app's
 * bindService calls reach it.
 */
package com.welbetec.kiki.view.fragment;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.service.VideoDownloadService;
import com.welbetec.kiki.view.activity.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMoreSheetTest {
    /**
     * Set by each test before more is called.
     */
    private FragmentActivity player;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The device binds the app's download service when asked, as Android does.
        Context app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, VideoDownloadService.class);
        // Robolectric does not bind services on its own; this maps the intent to the binder of a
        // service set up here, so binding returns it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, VideoDownloadService.class), Robolectric.setupService(VideoDownloadService.class).onBind(bind));
    }

    private void more(int gridId, int position) {
        FeedFixtures.current(player, R.id.iv_more).performClick();
        TestBackend.idle();
        // gridId picks the sheet's row (rclv_share_item or rclv_other_item) and position the item
        // within it.
        FeedFixtures.tapSheetItem(player, gridId, position);
        // Idles the main looper for a second so work the tap posts has run before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theMoreSheetSharesCopiesDownloadsAndReportsTheVideo() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("分享作者"));
        int video = FeedFixtures.postVideo(authorId, "值得分享");
        String me = FeedFixtures.newUser("分享者");
        int myId = FeedFixtures.userId(me);
        player = FeedFixtures.playFromGrid(FeedFixtures.home(me), video);
        // Read up front: the copied text and the download request must both equal this URL.
        String url = FeedFixtures.video(video, myId).get("videoUrl").getAsString();

        // Share row position 1 counts one share on the backend.
        more(R.id.rclv_share_item, 1);
        assertEquals(1, FeedFixtures.video(video, myId).get("shareCount").getAsInt());

        // Other row: 1 copies the video URL, 0 enqueues one download of it, 2 starts the report
        // screen.
        more(R.id.rclv_other_item, 1);
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());

        more(R.id.rclv_other_item, 0);
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        more(R.id.rclv_other_item, 2);
        Intent report = shadowOf(player).getNextStartedActivity();
        assertEquals(video, report.getIntExtra("dynamicId", 0));
        // Robolectric records started activities without launching them, so ReportActivity is
        // built from the captured intent.
        ReportActivity reporting = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        TestBackend.idle();
        RecyclerView reasons = (RecyclerView) reporting.findViewById(R.id.rclv_report);
        // At least two reasons are needed so position 1 exists; choosing it and submitting
        // finishes the screen.
        assertTrue(reasons.getAdapter().getItemCount() > 1);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        reporting.findViewById(R.id.btn_report_submit).performClick();
        TestBackend.idle();
        assertTrue(reporting.isFinishing());
    }

    @Test
    public void sharingFromTheFollowPlayerCountsTheShare() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("关注作者"));
        int video = FeedFixtures.postVideo(authorId, "关注里分享");
        String me = FeedFixtures.newUser("关注分享者");
        int myId = FeedFixtures.userId(me);
        // Following the author first puts the video into the viewer's follow feed, whose first
        // item playFirstFollowed opens.
        FeedFixtures.follow(myId, authorId);
        player = FeedFixtures.playFirstFollowed(me);
        more(R.id.rclv_share_item, 1);
        // The share is counted from this player too, not only from the recommend one.
        assertEquals(1, FeedFixtures.video(video, myId).get("shareCount").getAsInt());
    }
}
