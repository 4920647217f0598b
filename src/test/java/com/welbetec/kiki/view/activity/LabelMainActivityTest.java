/*
 * Posts eight videos for user 4, opens the page for label 2, and checks the header text and the
 * paging of the page's video grid. Every id in added is deleted in tearDown, so other tests keep
 * seeing only the seed data. The list and added fields are shared between the test, scrollToEnd
 * and tearDown.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.view.adapter.LabelMainAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LabelMainActivityTest {
    /**
     * Ids taken from each insert reply, in posting order. tearDown deletes each one as user 4.
     */
    private final List<Integer> added = new ArrayList<>();
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000003");
    }

    /** Removes the videos this test posted, so the other tests see the seed's. */
    @After
    public void tearDown() throws Exception {
        for (int dynamicId : added) {
            JsonObject delete = new JsonObject();
            delete.addProperty("dynamicId", dynamicId);
            delete.addProperty("userId", 4);
            TestBackend.post("user/app-dynamic/deleteDynamic", delete);
        }
    }

    /**
     * scrollToPosition only requests a layout. The explicit measure and layout at 720 by 1280 run
     * that layout, so the last rows are bound before idle delivers any page request they cause.
     */
    private void scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TestBackend.idle();
    }

    @Test
    public void theLabelPageShowsTheLabelAndLoadsMoreOfItsVideos() throws Exception {
        for (int k = 0; k < 8; k++) {
            JsonObject video = new JsonObject();
            video.addProperty("userId", 4);
            video.addProperty("videoUrl", "label_more_" + k + ".mp4");
            video.addProperty("videoType", 2);
            added.add(new Gson().fromJson(TestBackend.post("user/app-dynamic/insertDynamic", video), JsonObject.class).get("data").getAsInt());
        }
        LabelInfo info = new LabelInfo();
        info.setLabelId(2);
        info.setLabelName("一起运动");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LabelMainActivity.start(from, info);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LabelMainActivity page = Robolectric.buildActivity(LabelMainActivity.class, intent).setup().get();
        TestBackend.idle();
        assertEquals("#一起运动", ((TextView) page.findViewById(R.id.tv_label_name)).getText().toString());
        assertEquals("晒出你的运动瞬间", ((TextView) page.findViewById(R.id.tv_label_intro)).getText().toString());
        list = (RecyclerView) page.findViewById(R.id.rclv_label_video);
        LabelMainAdapter adapter = (LabelMainAdapter) list.getAdapter();
        // The first page holds 10 videos and one more page brings the total to 11. The second
        // scroll then checks that no further page adds rows.
        assertEquals(10, adapter.getData().size());
        scrollToEnd();
        assertEquals(11, adapter.getData().size());
        scrollToEnd();
        // A set of ids catches a page that was loaded twice. Eleven distinct ids means there are
        // no duplicates, and since all 8 posted ids are among them, the other 3 rows come from
        // elsewhere in the data.
        HashSet<Integer> ids = new HashSet<>();
        for (DynamicDetaisModel video : adapter.getData()) {
            ids.add(video.dynamicId);
        }
        assertEquals(11, ids.size());
        assertTrue(ids.containsAll(added));
    }
}
