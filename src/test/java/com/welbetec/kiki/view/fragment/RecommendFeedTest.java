/*
 * Checks the home tab's recommend grid and the full-screen player it opens, each test signed in as
 * new users with videos posted for them, so the seeded data stays untouched. The grid's entries
 * are compared with the backend's own recommend pages as type:dynamicId:labelId keys, which checks
 * both paging and refresh. From the grid a tap opens the player, where likes, follows, the author
 * page, next-page loading and deleting one's own video are checked both against the backend and in
 * the grid's data.
 */
package com.welbetec.kiki.view.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.NewPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {
    private MainActivity main;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Signs in and opens the home tab; grid is the recommend list, whose adapter data shown()
     * reads.
     */
    private void open(String phone) throws Exception {
        main = FeedFixtures.home(phone);
        grid = (RecyclerView) main.findViewById(R.id.rclv_detail);
    }

    private List<DynamicDetaisModel> shown() {
        return ((BaseQuickAdapter) grid.getAdapter()).getData();
    }

    private List<String> shownKeys() {
        List<String> keys = new ArrayList<>();
        for (DynamicDetaisModel item : shown()) keys.add(item.getType() + ":" + item.dynamicId + ":" + item.getLabelId());
        return keys;
    }

    /** The first n entries of the recommend feed as the stand-in lists them to the viewer. */
    private static List<String> firstInFeed(int viewerId, int n) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("myUserId", viewerId);
        body.addProperty("pageNumber", 1);
        body.addProperty("pageSize", n);
        List<String> keys = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(TestBackend.post("user/app-dynamic/queryDynamicByRecommentV131", body))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("dynamicByRecommentModel")) {
            JsonObject o = e.getAsJsonObject();
            keys.add(o.get("type").getAsInt() + ":" + (o.has("dynamicId") ? o.get("dynamicId").getAsInt() : 0) + ":" + o.get("labelId").getAsInt());
        }
        return keys;
    }

    @Test
    public void theGridLoadsPagesAndRefreshesAndATapPlaysLikesFollowsAndShowsTheAuthor() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("作者"));
        int video = FeedFixtures.postVideo(authorId, "新视频");
        String viewer = FeedFixtures.newUser("观众");
        int viewerId = FeedFixtures.userId(viewer);
        open(viewer);

        // The grid first shows 10 entries; scrolling past the end loads page two, giving the first
        // 20; a 600-pixel pull down refreshes back to the first 10.
        assertEquals(firstInFeed(viewerId, 10), shownKeys());
        grid.scrollToPosition(shown().size());
        TestBackend.idle();
        assertEquals(firstInFeed(viewerId, 20), shownKeys());
        grid.scrollToPosition(0);
        TestBackend.idle();
        FeedFixtures.drag(main.findViewById(R.id.ptr_detail), 600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(firstInFeed(viewerId, 10), shownKeys());

        NewPlayActivity player = FeedFixtures.playFromGrid(main, video);
        // The play button is hidden once the opened video is playing.
        assertEquals(View.GONE, FeedFixtures.current(player, R.id.ipvl_play).getVisibility());
        FeedFixtures.current(player, R.id.ipvl_like_view).performClick();
        TestBackend.idle();
        assertEquals(1, FeedFixtures.video(video, viewerId).get("likeState").getAsInt());
        // The grid's own entry for the video must follow the player's like and unlike too, not
        // only the backend.
        DynamicDetaisModel inGrid = null;
        for (DynamicDetaisModel item : shown()) if (item.dynamicId == video) inGrid = item;
        assertEquals(1, inGrid.likeState);
        FeedFixtures.current(player, R.id.ipvl_like_view).performClick();
        TestBackend.idle();
        assertEquals(0, FeedFixtures.video(video, viewerId).get("likeState").getAsInt());
        assertEquals(0, inGrid.likeState);
        FeedFixtures.current(player, R.id.ipvl_follow_state).performClick();
        TestBackend.idle();
        assertEquals(1, FeedFixtures.video(video, viewerId).get("followState").getAsInt());
        assertEquals(View.GONE, FeedFixtures.current(player, R.id.ipvl_follow_state).getVisibility());
        // Tapping the author's portrait moves the player's pager to page 1, the author's page,
        // which shows the author's nickname.
        FeedFixtures.current(player, R.id.ipvl_portrait).performClick();
        TestBackend.idle();
        assertEquals(1, ((ViewPager) player.findViewById(R.id.avl_viewpager)).getCurrentItem());
        assertTrue(FeedFixtures.shows(player.findViewById(R.id.avl_viewpager), "作者"));
    }

    /**
     * The tall screen lets the grid lay out enough rows that the holder at position first is
     * found.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aRefreshSizesACoverForTheVideoNowInItsPlace() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("横竖"));
        FeedFixtures.postVideo(authorId, "横屏");
        open(FeedFixtures.newUser("刷新者"));
        int first = 0;
        while (shown().get(first).getType() != 1) first++;
        FeedFixtures.postVideo(authorId, "竖屏", 1);
        FeedFixtures.drag(main.findViewById(R.id.ptr_detail), 600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View cover = grid.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.iv_cover);
        // The cover must be sized for a portrait 720 by 1280 video: a width of 360 gives a height
        // of 360 * 1280 / 720 = 640.
        assertEquals(cover.getLayoutParams().width * 1280 / 720, cover.getLayoutParams().height);
    }

    @Test
    public void swipingThePlayerLeftShowsThePlayingVideosAuthor() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("左边作者"));
        int video = FeedFixtures.postVideo(authorId, "划到主页");
        open(FeedFixtures.newUser("左划者"));
        NewPlayActivity player = FeedFixtures.playFromGrid(main, video);
        ViewPager pager = (ViewPager) player.findViewById(R.id.avl_viewpager);
        // A slow drag left over 80% of the pager's width ends on page 1, the author page.
        FeedFixtures.swipe(pager, -pager.getWidth() * 0.8f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("左边作者", ((TextView) player.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theFullScreenListFetchesTheFeedsNextPageAtItsEnd() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("多产"));
        // Twelve extra videos make the feed longer than the grid's first page, so the player has a
        // next page to fetch.
        for (int i = 0; i < 12; i++) {
            FeedFixtures.postVideo(authorId, "又一条" + i);
        }
        String viewer = FeedFixtures.newUser("刷到底");
        open(viewer);
        // Opens the last entry in the grid; the player's list starts with what the grid holds.
        NewPlayActivity player = FeedFixtures.playFromGrid(main, shown().get(shown().size() - 1).dynamicId);
        int inGrid = shown().size();
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        List<DynamicDetaisModel> list = ((BaseQuickAdapter) videos.getAdapter()).getData();
        int opened = list.size();
        videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The fetch adds at most one page of 10 beyond the grid's entries, with the whole feed
        // read as one 1000-entry page; e.g. 10 in the grid and 25 in the feed gives 10, while 13
        // in the feed gives 3.
        int next = Math.min(10, firstInFeed(FeedFixtures.userId(viewer), 1000).size() - inGrid);
        assertTrue(next > 0);
        assertEquals(opened + next, list.size());
    }

    @Test
    public void deletingMyOwnVideoFromTheMoreSheetTakesItsRowAway() throws Exception {
        String me = FeedFixtures.newUser("我");
        int myId = FeedFixtures.userId(me);
        int mine = FeedFixtures.postVideo(myId, "我的视频");
        open(me);
        NewPlayActivity player = FeedFixtures.playFromGrid(main, mine);
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        int rows = videos.getAdapter().getItemCount();
        FeedFixtures.current(player, R.id.iv_more).performClick();
        TestBackend.idle();
        // Position 2 of the more sheet's grid is the entry that deletes one's own video;
        // afterwards the backend no longer returns the video and the player's list is one row
        // shorter.
        FeedFixtures.tapSheetItem(player, R.id.rclv_other_item, 2);
        assertNull(FeedFixtures.video(mine, myId));
        assertEquals(rows - 1, videos.getAdapter().getItemCount());
    }
}
