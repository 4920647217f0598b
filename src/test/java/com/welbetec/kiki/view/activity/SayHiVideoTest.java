/*
 * Tests for the "say hi" video. A recording made from SayHiActivity is stored on the backend and
 * cached in UserPrefs, then opened in a preview screen and deleted from there. A second test
 * checks that the record button first asks for camera and microphone permissions when they are
 * denied. The helpers next, record, publish and await are shared from RecordVideoActivityTest, and
 * homepage reads the signed-in user's profile straight from the backend to check the server side.
 */
package com.welbetec.kiki.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.util.UserPrefs;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SayHiVideoTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static JsonObject homepage(int userId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        // This returns only the "data" object of the queryHomepage response.
        return new JsonParser().parse(TestBackend.post("user/app-user/queryHomepage", body)).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void aRecordedHiVideoIsStoredThenPlaysAndDeletesFromItsPreview() throws Exception {
        TestBackend.signIn("13800000003");
        SayHiActivity sayHi = Robolectric.buildActivity(SayHiActivity.class).setup().get();
        sayHi.findViewById(R.id.btn_record_hi).performClick();
        TestBackend.idle();
        // next builds the activity of the given class from the intent that sayHi started.
        RecordVideoActivity record = RecordVideoActivityTest.next(sayHi, RecordVideoActivity.class);
        RecordVideoActivityTest.record(record, 4);
        RecordVideoActivityTest.publish(record);

        JsonObject mine = homepage(3);
        String url = mine.get("hiVideoUrl").getAsString();
        String cover = mine.get("hiVideoCover").getAsString();
        assertTrue(url.endsWith(".mp4"));
        assertTrue(cover.endsWith(".jpg"));
        // The URL and cover cached in UserPrefs must equal the values the server reports.
        assertEquals(url, UserPrefs.getHiVideoUrl(RuntimeEnvironment.getApplication()));
        assertEquals(cover, UserPrefs.getHiVideoCover(RuntimeEnvironment.getApplication()));

        SayHiVideoPreviewActivity.start(sayHi, cover, url, mine.get("videoId").getAsInt());
        SayHiVideoPreviewActivity preview = RecordVideoActivityTest.next(sayHi, SayHiVideoPreviewActivity.class);
        // One second of simulated main-looper time lets the preview finish loading, so the loading
        // view is hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, preview.findViewById(R.id.loadingView).getVisibility());
        preview.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idle();
        // After the delete the homepage reports videoId 0 and the cached URL is cleared to an
        // empty string. The preview then finishes and starts SayHiActivity.
        assertEquals(0, homepage(3).get("videoId").getAsInt());
        assertEquals("", UserPrefs.getHiVideoUrl(RuntimeEnvironment.getApplication()));
        assertEquals(SayHiActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theRecordButtonAsksForTheCameraAndMicrophoneFirst() throws Exception {
        TestBackend.signIn("13800000003");
        // Denying both permissions sends the click to the permission request rather than to the
        // recorder.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        final SayHiActivity sayHi = Robolectric.buildActivity(SayHiActivity.class).setup().get();
        sayHi.findViewById(R.id.btn_record_hi).performClick();
        // The request is started asynchronously, so the test polls until some activity start is
        // recorded instead of relying on a single idle.
        RecordVideoActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(sayHi).peekNextStartedActivity() != null;
            }
        });
        Intent ask = shadowOf(sayHi).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        // Both permissions are requested together, in this order, through the library's
        // BridgeActivity extra.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, ask.getStringArrayExtra("KEY_PERMISSIONS"));
        // The hi screen stays open while the request is pending.
        assertFalse(sayHi.isFinishing());
    }
}
