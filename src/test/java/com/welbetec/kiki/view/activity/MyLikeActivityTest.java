/*
 * User 4 posts and likes 21 videos. The test loads the liked-videos grid page by page, opens one
 * tile in the list player, and checks that unliking it there shows up back on the grid. tearDown
 * deletes every posted id. scrollToEnd is also used by ProfileActivityTest to make a grid load all
 * of its pages.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.view.adapter.MyLikeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest {
    /**
     * Ids in posting order, so index 20 is the newest video.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000004");
    }

    /** User 4 posts and likes its own videos, so no one else's notifications change. */
    private void postAndLike(int count) throws Exception {
        for (int k = 0; k < count; k++) {
            JsonObject video = new JsonObject();
            video.addProperty("userId", 4);
            video.addProperty("videoUrl", "video_4.mp4");
            video.addProperty("coverUrl", "cover_4.jpg");
            int id = new JsonParser().parse(TestBackend.post("user/app-dynamic/insertDynamic", video))
                    .getAsJsonObject().get("data").getAsInt();
            posted.add(id);
            JsonObject like = new JsonObject();
            like.addProperty("userId", 4);
            like.addProperty("dynamicId", id);
            TestBackend.post("user/app-dynamic/insertDynamicLike", like);
        }
    }

    @After
    public void tearDown() throws Exception {
        for (int id : posted) {
            JsonObject video = new JsonObject();
            video.addProperty("userId", 4);
            video.addProperty("dynamicId", id);
            TestBackend.post("user/app-dynamic/deleteDynamic", video);
        }
    }

    /**
     * A 100000 px tall layout binds every row at once, which lets the grid request its next page,
     * and idling the main looper delivers that page. Five rounds allow at most five page loads, so
     * a grid that needs more pages stops short of its end.
     */
    static void scrollToEnd(RecyclerView list) {
        for (int k = 0; k < 5; k++) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void everyPageShowsATapPlaysAndAnUnlikeInThePlayerComesBack() throws Exception {
        postAndLike(21);
        MyLikeActivity likes = Robolectric.buildActivity(MyLikeActivity.class).setup().get();
        TestBackend.idle();
        RecyclerView grid = (RecyclerView) likes.findViewById(R.id.rclv_my_like);
        scrollToEnd(grid);
        MyLikeAdapter adapter = (MyLikeAdapter) grid.getAdapter();
        // All 21 liked videos must be present after the rounds above.
        assertEquals(21, adapter.getData().size());
        DynamicDetaisModel first = (DynamicDetaisModel) adapter.getItem(0);
        // The newest like comes first: posted.get(20) is the last video posted.
        assertEquals((int) posted.get(20), first.dynamicId);
        assertEquals(1, first.likeState);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(likes).getNextStartedActivity();
        assertEquals(VideoListPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoListPlayActivity player = Robolectric.buildActivity(VideoListPlayActivity.class, play).setup().get();
        // Advances the clock one second, so posts queued up to that far ahead have run before the
        // player's first row is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ipvl_like_view).performClick();
        TestBackend.idle();
        // first is the grid adapter's own item, read before the player opened. Its changed state
        // shows that the unlike reached the object the grid holds.
        assertEquals(0, first.likeState);
        assertEquals(0, first.likeCount);
        // A fresh layout pass rebinds row 0, so its like-count text is drawn from the changed
        // model.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 100000);
        assertEquals("0", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.like_num)).getText().toString());
    }
}
