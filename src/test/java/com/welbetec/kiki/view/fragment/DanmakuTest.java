/*
 * Tests for the danmaku overlay in two players: VideoListPlayActivity, reached through the
 * followed feed, and NewPlayActivity, reached from the home grid. The same "more" sheet item
 * toggles the overlay between GONE and VISIBLE. A comment sent from the quick input bar while the
 * overlay is on is added to it as a child view. flownOver captures the text of every child added,
 * so the tests can check that a sent comment actually appeared.
 */
package com.welbetec.kiki.view.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.view.activity.NewPlayActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static void toggleDanmaku(FragmentActivity player) {
        // The "more" button is looked up on the player's current page. Item 3 of the sheet is the
        // danmaku switch, so calling this twice turns the overlay on and then off again.
        FeedFixtures.current(player, R.id.iv_more).performClick();
        TestBackend.idle();
        FeedFixtures.tapSheetItem(player, R.id.rclv_other_item, 3);
    }

    /** Records the text of every danmaku laid over the video. */
    private static List<String> flownOver(ViewGroup overlay) {
        final List<String> flown = new ArrayList<>();
        // This replaces any hierarchy listener already set on the overlay and records only
        // additions. Each added child must contain a video_danmaku_text view.
        overlay.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(((TextView) child.findViewById(R.id.video_danmaku_text)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return flown;
    }

    private static void sendFromTheQuickBar(Activity player, String text) {
        player.findViewById(R.id.fast_input_tv).performClick();
        TestBackend.idle();
        EditText input = (EditText) FeedFixtures.shownView(R.id.comment_edit_text);
        input.setText(text);
        // Sending comes from the keyboard's send action on the input, not from a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.idle();
    }

    @Test
    public void danmakuFlyOverTheVideoWhileSwitchedOnInTheMoreSheet() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("弹幕作者"));
        int video = FeedFixtures.postVideo(authorId, "看弹幕");
        FeedFixtures.comment(authorId, video, "第一条弹幕");
        // Two comments posted in advance make the comment counter read "2" before anything is
        // sent.
        FeedFixtures.comment(authorId, video, "第二条弹幕");
        String me = FeedFixtures.newUser("看客");
        int myId = FeedFixtures.userId(me);
        // Following the author puts the video into the viewer's followed feed, which
        // playFirstFollowed opens.
        FeedFixtures.follow(myId, authorId);
        VideoListPlayActivity player = FeedFixtures.playFirstFollowed(me);
        ViewGroup overlay = (ViewGroup) FeedFixtures.current(player, R.id.play_video_list_anim);
        assertEquals(View.GONE, overlay.getVisibility());
        // The listener is installed before the switch is turned on, so every danmaku added
        // afterwards is captured.
        List<String> flown = flownOver(overlay);

        toggleDanmaku(player);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("2", ((TextView) FeedFixtures.current(player, R.id.ipvl_comment_num)).getText().toString());
        sendFromTheQuickBar(player, "弹幕来了");
        assertTrue(flown.contains("弹幕来了"));
        // The sent text is also stored on the backend as an ordinary comment under the viewer's
        // id.
        JsonObject sent = FeedFixtures.comments(video, myId).get(0).getAsJsonObject();
        assertEquals(myId, sent.get("userId").getAsInt());

        toggleDanmaku(player);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void theRecommendPlayersDanmakuLayerFollowsTheSwitchToo() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("推荐作者"));
        int video = FeedFixtures.postVideo(authorId, "推荐弹幕");
        NewPlayActivity player = FeedFixtures.playFromGrid(FeedFixtures.home(FeedFixtures.newUser("推荐看客")), video);
        // The recommend player uses its own overlay id, but the switch and the quick bar behave
        // the same as in the followed feed.
        ViewGroup overlay = (ViewGroup) player.findViewById(R.id.play_video_list_anim_main);
        assertEquals(View.GONE, overlay.getVisibility());
        List<String> flown = flownOver(overlay);

        toggleDanmaku(player);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        sendFromTheQuickBar(player, "推荐弹幕来了");
        assertTrue(flown.contains("推荐弹幕来了"));

        toggleDanmaku(player);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
