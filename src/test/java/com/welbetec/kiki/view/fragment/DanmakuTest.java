package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.NewPlayActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /** Opens the first video of the follow feed full screen, as a tap there does. */
    static VideoListPlayActivity playFirstFollowedVideo(String phone) throws Exception {
        TestBackend.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_home)).performClick();
        TestBackend.idle();
        ((ViewPager) main.findViewById(R.id.home_view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rclv_focus);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        VideoListPlayActivity player = Robolectric.buildActivity(VideoListPlayActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return player;
    }

    static View row(VideoListPlayActivity player, int id) {
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        return ((BaseQuickAdapter) videos.getAdapter()).getViewByPosition(0, id);
    }

    private static void toggleDanmaku(android.support.v4.app.FragmentActivity player) {
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        ((BaseQuickAdapter) videos.getAdapter()).getViewByPosition(0, R.id.iv_more).performClick();
        TestBackend.idle();
        FeedFixtures.tapSheetItem(player, R.id.rclv_other_item, 3);
    }

    /** Records the text of every danmaku laid over the video. */
    private static List<String> flownOver(ViewGroup overlay) {
        final List<String> flown = new ArrayList<>();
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

    private static void sendFromTheQuickBar(android.app.Activity player, String text) {
        player.findViewById(R.id.fast_input_tv).performClick();
        TestBackend.idle();
        EditText input = (EditText) FeedFixtures.shownView(R.id.comment_edit_text);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.idle();
    }

    @Test
    public void danmakuFlyOverTheVideoWhileSwitchedOnInTheMoreSheet() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("弹幕作者"));
        int video = FeedFixtures.postVideo(authorId, "看弹幕");
        FeedFixtures.comment(authorId, video, "第一条弹幕");
        FeedFixtures.comment(authorId, video, "第二条弹幕");
        String me = FeedFixtures.newUser("看客");
        int myId = FeedFixtures.userId(me);
        FeedFixtures.follow(myId, authorId);
        VideoListPlayActivity player = playFirstFollowedVideo(me);
        ViewGroup overlay = (ViewGroup) row(player, R.id.play_video_list_anim);
        assertEquals(View.GONE, overlay.getVisibility());
        List<String> flown = flownOver(overlay);

        toggleDanmaku(player);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("2", ((TextView) row(player, R.id.ipvl_comment_num)).getText().toString());

        sendFromTheQuickBar(player, "弹幕来了");
        assertTrue(flown.contains("弹幕来了"));
        JsonObject sent = FeedFixtures.comments(video, myId).get(0).getAsJsonObject();
        assertEquals(myId, sent.get("userId").getAsInt());

        toggleDanmaku(player);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void theRecommendPlayersDanmakuLayerFollowsTheSwitchToo() throws Exception {
        int authorId = FeedFixtures.userId(FeedFixtures.newUser("推荐作者"));
        int video = FeedFixtures.postVideo(authorId, "推荐弹幕");
        String me = FeedFixtures.newUser("推荐看客");
        TestBackend.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_home)).performClick();
        TestBackend.idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rclv_detail);
        List<DynamicDetaisModel> items = ((BaseQuickAdapter) grid.getAdapter()).getData();
        int pos = 0;
        while (items.get(pos).dynamicId != video) pos++;
        grid.scrollToPosition(pos);
        TestBackend.idle();
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
        NewPlayActivity player = Robolectric.buildActivity(NewPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
