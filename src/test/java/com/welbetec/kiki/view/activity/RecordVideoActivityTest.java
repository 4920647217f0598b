/*
 * Drives the recording screen end to end. It covers reaching the screen from the main screen,
 * timed recording, and the choice of topic, place and cover. It also covers publishing into the
 * backend, picking and trimming background music, match videos that answer a question, the minimum
 * length, the voice volume panel and the frame preview. Static helpers chain the steps: next
 * builds the screen another one started, record holds the record button for a span of simulated
 * time, tapRow taps a list row, and publish waits through await until the screen closes. await
 * polls real time while draining the main looper, because some of the work finishes off the main
 * thread.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.bean.SelectVideoCoverInfo;
import com.welbetec.kiki.bean.TCBGMInfo;
import com.welbetec.kiki.widget.ugc.VideoEditorHolder;
import com.welbetec.kiki.widget.ugc.common.BgmSettings;
import com.welbetec.kiki.widget.ugc.common.RecordSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The device decodes any track as 40 s long.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(40000, 0);
            }
        });
    }

    /** The next screen {@code from} started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Checks that the intent targets type before building the screen, then drains the backend
        // replies that the screen's setup caused.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestBackend.idle();
        return activity;
    }

    /** Idles the main looper until {@code done} holds, for work the stand-ins do on their threads. */
    static void await(Callable<Boolean> done) throws Exception {
        // Polls every 5 ms for up to 10 s of wall time and idles the test backend each round. It
        // fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            TestBackend.idle();
        }
    }

    /**
     * The same button starts and stops recording. The main looper is advanced by the given seconds
     * of simulated time between the two clicks, so the clip has that length without any real
     * waiting.
     */
    static void record(Activity screen, int seconds) {
        screen.findViewById(R.id.btn_record).performClick();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        screen.findViewById(R.id.btn_record).performClick();
        TestBackend.idle();
    }

    static void tapRow(Activity screen, int listId, int position) {
        // Advances the clock 100 ms first, so delayed posts that fill or lay out the list have run
        // before the row is looked up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView list = screen.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestBackend.idle();
    }

    /** Publishes and waits until the screen has stored the video and closed. */
    static void publish(final Activity screen) throws Exception {
        screen.findViewById(R.id.tv_publish).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /**
     * Queries a route with one integer key and a first page of up to 100 rows. It returns data
     * only when that is a JSON object, and null otherwise.
     */
    private static JsonObject data(String route, String key, int value) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        body.addProperty("pageNumber", 1);
        body.addProperty("pageSize", 100);
        JsonElement data = new JsonParser().parse(TestBackend.post(route, body)).getAsJsonObject().get("data");
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    @Test
    public void aRecordedVideoWithTopicPlaceAndChosenCoverIsPublishedIntoTheRecommendFeed() throws Exception {
        TestBackend.signIn("13800000004");
        // The fix is set on the shadow location service before the main screen is built, so any
        // location lookup during the flow finds it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_home)).performClick();
        TestBackend.idle();
        main.findViewById(R.id.iv_add).performClick();
        // The permission check runs in the background.
        final MainActivity home = main;
        // Peeking leaves the started intent queued, so next can still consume it and check its
        // target.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(home).peekNextStartedActivity() != null;
            }
        });
        RecordVideoActivity record = next(main, RecordVideoActivity.class);

        // Six seconds is above the 3 s minimum, so the publish section shows.
        record(record, 6);
        assertEquals(View.VISIBLE, record.findViewById(R.id.layout_publish).getVisibility());
        ((TextView) record.findViewById(R.id.et_title)).setText("外滩的傍晚");
        tapRow(record, R.id.rclv_topic, 0);
        assertEquals("#城市日落", ((TextView) record.findViewById(R.id.tv_topic)).getText().toString());
        tapRow(record, R.id.rclv_location, 1);

        record.findViewById(R.id.tv_cover).performClick();
        SelectVideoCoverActivity covers = next(record, SelectVideoCoverActivity.class);
        tapRow(covers, R.id.rclv_cover, 3);
        covers.findViewById(R.id.txt_title_operator).performClick();
        TestBackend.idle();
        assertTrue(covers.isFinishing());
        // The chosen cover's bitmap file is kept so it can be compared byte for byte with the
        // cover the backend stored.
        Uri chosen = ((SelectVideoCoverInfo) ((BaseQuickAdapter)
                ((RecyclerView) covers.findViewById(R.id.rclv_cover)).getAdapter()).getItem(3)).getBitmapUri();

        publish(record);
        JsonObject video = null;
        // The feed is read as user 2 with a page of up to 100 entries. The video is found by its
        // title, since the test never learns the new video's id.
        for (JsonElement e : data("user/app-dynamic/queryDynamicByRecommentV131", "myUserId", 2).getAsJsonArray("dynamicByRecommentModel")) {
            if (e.getAsJsonObject().has("title") && "外滩的傍晚".equals(e.getAsJsonObject().get("title").getAsString())) {
                video = e.getAsJsonObject();
            }
        }
        assertNotNull(video);
        // User 4 must own the video, the topic must be stored without the leading # it shows with,
        // and the address must match the chosen place's text. The uploaded cover must equal the
        // chosen frame exactly.
        assertEquals(4, video.get("userId").getAsInt());
        assertEquals("城市日落", video.get("dynamicLabelName").getAsString());
        assertEquals(((TextView) record.findViewById(R.id.tv_place)).getText().toString(), video.get("address").getAsString());
        assertTrue(video.get("address").getAsString().length() > 0);
        assertArrayEquals(Files.readAllBytes(new File(chosen.getPath()).toPath()), read(video.get("coverUrl").getAsString()));
        assertTrue(read(video.get("videoUrl").getAsString()).length > 0);
    }

    /**
     * Reads the whole body of a URL in 8192-byte chunks. The loop ends when read returns -1 at the
     * end of the stream.
     */
    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void aListedTrackDownloadsPreviewsAndGoesBackToTheMusicPanel() throws Exception {
        TestBackend.signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        // The record_video_type extra selects the mode, so this test builds the screen directly
        // without going through the main screen.
        intent.putExtra("record_video_type", "type_normal_video");
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        record.findViewById(R.id.tv_music).performClick();
        TestBackend.idle();
        // Peeking keeps the for-result record, because its intent is needed to deliver the music
        // screen's result back below.
        Intent request = shadowOf(record).peekNextStartedActivityForResult().intent;
        final BGMSelectActivity music = next(record, BGMSelectActivity.class);

        final RecyclerView list = music.findViewById(R.id.bgm_recycler_view);
        // The list shows four tracks. Row 1 is tapped, and the test waits until its download
        // completes, when it must also be playing and have a non-empty local file.
        assertEquals(4, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        tapRow(music, R.id.bgm_recycler_view, 1);
        final TCBGMInfo track = (TCBGMInfo) ((BaseQuickAdapter) list.getAdapter()).getItem(1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return track.status == TCBGMInfo.STATE_DOWNLOADED;
            }
        });
        assertTrue(track.playing);
        assertTrue(new File(track.localPath).length() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_use_new).performClick();
        assertTrue(music.isFinishing());
        assertEquals("海边散步", shadowOf(music).getResultIntent().getStringExtra("musicName"));

        // The two screens were built separately, so the music screen's result is passed back by
        // hand along with the original request.
        shadowOf(record).receiveResult(request, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        TestBackend.idle();
        assertEquals(track.localPath, BgmSettings.getInstance().getBgmPath());
        // 40 s of music cut in windows of the 15 s recording: two whole windows on the strip.
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.music_recyclerView)).getAdapter().getItemCount());
        // Confirming stores the track as the recording's music and removes the panel view, so
        // findViewById then returns null. For the strip count above, 40 s divided by 15 s is 2.67,
        // which leaves 2 whole windows.
        record.findViewById(R.id.btn_bgm_confirm).performClick();
        TestBackend.idle();
        assertEquals(track.localPath, RecordSettings.getInstance().getPath());
        assertEquals(null, record.findViewById(R.id.tc_record_bgm_pannel));
    }

    @Test
    public void aMatchVideoAnswersTheQuestionPickedFromTheQaList() throws Exception {
        TestBackend.signIn("13800000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        // The main screen's match-record button leads straight to the recording screen.
        main.findViewById(R.id.record_pp_viedeo).performClick();
        RecordVideoActivity record = next(main, RecordVideoActivity.class);

        // Picking row 1 hides the question list and shows the question's text. After publishing,
        // the backend must have stored question id 2 for it.
        tapRow(record, R.id.rclv_qa, 1);
        assertEquals(View.GONE, record.findViewById(R.id.rclv_qa).getVisibility());
        assertEquals("周末你一般做什么？", ((TextView) record.findViewById(R.id.tv_question)).getText().toString());
        record(record, 5);
        publish(record);
        // Reads user 5's latest match video straight from the backend.
        JsonObject mine = data("user/app-matchinggame/queryMatchingGameVideoLimit1", "userId", 5);
        assertEquals(2, mine.get("questionsId").getAsInt());
        assertTrue(mine.get("videoUrl").getAsString().endsWith(".mp4"));
    }

    @Test
    public void aMatchVideoIsNotPublishedBeforeAQuestionIsPicked() throws Exception {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        // In type_pp_video mode a question must be picked before publishing.
        intent.putExtra("record_video_type", "type_pp_video");
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        // The recording is long enough to pass the minimum, so only the missing question stops the
        // publish.
        record(record, 5);
        record.findViewById(R.id.tv_publish).performClick();
        TestBackend.idle();
        assertEquals("请先选择问题", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertFalse(record.isFinishing());
    }

    @Test
    public void aRecordingShorterThanTheMinimumIsDropped() throws Exception {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        intent.putExtra("record_video_type", "type_normal_video");
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        // Two seconds is under the 3 s minimum, so a toast appears and the publish section stays
        // hidden.
        record(record, 2);
        assertEquals("录制时间太短", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, record.findViewById(R.id.layout_publish).getVisibility());
        // The bar keeps no clip, only the 3 s minimum mark on its 15 s scale.
        assertEquals(300f, firstBar(record).left, 0.5f);
        // On the 1500 px bar the minimum mark sits at 1500 × 3 / 15 = 300 px. A 4 s clip then
        // fills from 0 to 1500 × 4 / 15 = 400 px.
        record(record, 4);
        assertEquals(View.VISIBLE, record.findViewById(R.id.layout_publish).getVisibility());
        assertEquals(0f, firstBar(record).left, 0.5f);
        assertEquals(400f, firstBar(record).right, 0.5f);
    }

    @Test
    public void theVolumePanelSetsTheVoiceVolumeOfTheRecordingOnConfirm() throws Exception {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        intent.putExtra("record_video_type", "type_normal_video");
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        record(record, 4);
        record.findViewById(R.id.tv_volume).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, record.findViewById(R.id.layout_volume).getVisibility());
        SeekBar mic = record.findViewById(R.id.tseek_bar_mic_volume);
        long t = SystemClock.uptimeMillis();
        // Touching down and up at 30% of the bar's width sets its progress. The check below
        // compares against whatever progress resulted, not a fixed value.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mic.getWidth() * 0.3f, 5, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, mic.getWidth() * 0.3f, 5, 0));
        record.findViewById(R.id.btn_bgm_confirm).performClick();
        TestBackend.idle();
        // Progress divided by 100 must equal the volume in the shared settings and in the editor
        // instance. The editor's private field is read by reflection.
        assertEquals(mic.getProgress() / 100f, RecordSettings.getInstance().getVideoVolume(), 0f);
        assertEquals(mic.getProgress() / 100f, (float) ReflectionHelpers.getField(VideoEditorHolder.getInstance().getEditer(), "videoVolume"), 0f);
        assertEquals(null, record.findViewById(R.id.tc_record_bgm_pannel));
    }

    @Test
    public void aRecordingIsPreviewedOverItsFramesBeforePublishing() throws Exception {
        TestBackend.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        intent.putExtra("record_video_type", "type_normal_video");
        RecordVideoActivity record = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        record(record, 4);
        record.findViewById(R.id.tv_preview).performClick();
        SelectVideoCoverNewActivity preview = next(record, SelectVideoCoverNewActivity.class);
        // The frame strip is the progress view's first child, and 6 + 2 is the item count expected
        // for the 4 s clip.
        RecyclerView strip = (RecyclerView) ((ViewGroup) preview.findViewById(R.id.editer_video_progress_view)).getChildAt(0);
        assertEquals(6 + 2, strip.getAdapter().getItemCount());
        preview.findViewById(R.id.tv_over).performClick();
        assertTrue(preview.isFinishing());
    }

    /** The first bar the record progress draws on a 1500 px width. */
    private static ShadowCanvas.RectPaintHistoryEvent firstBar(Activity record) {
        View bar = record.findViewById(R.id.record_progress);
        // Each second is 100 px at this width on the 15 s scale. The shadow canvas records every
        // rectangle drawn, and index 0 is the first one.
        bar.layout(0, 0, 1500, 10);
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        return shadowOf(canvas).getDrawnRect(0);
    }
}
