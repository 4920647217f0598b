/*
 * Opens the profile screen for other users and for the signed-in user, and checks the actions it
 * offers: follow, chat, unfollow, the mutual screen, blocking, paging of one's own videos,
 * playback and editing. The backend state behind each action is checked with direct calls through
 * post. Every test opens the screen through open. tap returns the intent a click started, or null
 * if it started none. tearDown removes the block made by the first test and the videos posted by
 * the third.
 */
package com.welbetec.kiki.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.ProfileUserInfo;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.view.fragment.ProfileFragment;
import com.welbetec.kiki.widget.CustomTextItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private ProfileActivity profile;
    /**
     * Ids of videos inserted for user 4. tearDown deletes them as user 4.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Lifts user 5's block on user 3 after every test, so a later run of the first test starts
        // unblocked.
        JsonObject body = new JsonObject();
        body.addProperty("userId", 5);
        body.addProperty("blackUserId", 3);
        TestBackend.post("user/app-user/deleteUserBlack", body);
        for (int id : posted) {
            JsonObject video = new JsonObject();
            video.addProperty("userId", 4);
            video.addProperty("dynamicId", id);
            TestBackend.post("user/app-dynamic/deleteDynamic", video);
        }
    }

    /**
     * Builds a body of exactly two integer fields, posts it, and returns the whole reply object,
     * whose payload sits under data.
     */
    private static JsonObject post(String route, String key1, int value1, String key2, int value2) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty(key1, value1);
        body.addProperty(key2, value2);
        return new JsonParser().parse(TestBackend.post(route, body)).getAsJsonObject();
    }

    private void open(int userId, String source) {
        // The screen is started from the application context, so its intent is read from the
        // application's shadow and not from an activity.
        ProfileActivity.start(RuntimeEnvironment.getApplication(), userId, source);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TestBackend.idle();
    }

    /**
     * A null result means the click started nothing, and a getComponent call on it would fail.
     */
    private Intent tap(int id) {
        profile.findViewById(id).performClick();
        TestBackend.idle();
        return shadowOf(profile).getNextStartedActivity();
    }

    private int visibility(int id) {
        return profile.findViewById(id).getVisibility();
    }

    @Test
    public void anotherUsersProfileFollowsChatsUnfollowsMatchesAndBlocks() throws Exception {
        // Seeds a one-sided follow: 3 follows 5, and the delete clears any follow by 5 left over
        // from earlier runs, so user 5 starts with the follow button showing.
        post("user/app-user/insertFollw", "fansId", 3, "followId", 5);
        post("user/app-user/deleteFollw", "fansId", 5, "followId", 3);
        TestBackend.signIn("13800000005");
        open(3, "my_data");
        assertEquals("Mia", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("浙江省杭州市西湖区北山街道", ((TextView) profile.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("浙江大学", ((CustomTextItem) profile.findViewById(R.id.edit_school)).getmTvContent());
        assertEquals(View.VISIBLE, visibility(R.id.btn_follow));

        tap(R.id.btn_follow);
        assertEquals(View.VISIBLE, visibility(R.id.btn_follow_state));
        assertEquals(ChatActivity.class.getName(), tap(R.id.btn_send_msg).getComponent().getClassName());
        // Unfollowing brings the follow button back, and the backend reports followState 0 for the
        // pair.
        tap(R.id.btn_follow_state);
        assertEquals(View.VISIBLE, visibility(R.id.btn_follow));
        assertEquals(0, post("user/app-user/queryFollowState", "myUserId", 5, "userId", 3)
                .getAsJsonObject("data").get("followState").getAsInt());
        // With 3 still following 5, the bottom action opens LikeEachOhterActivity even after the
        // unfollow.
        assertEquals(LikeEachOhterActivity.class.getName(), tap(R.id.bottom_action_layout).getComponent().getClassName());

        tap(R.id.iv_collection);
        // The menu is a dialog with an add_blackList entry. Blocking also needs confirmation in an
        // alert dialog, and its positive button sends the block.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_blackList).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.idle();
        // After blocking, the content pager is hidden but keeps its space, the follow button is
        // removed, and the backend reports userBlackState 1.
        assertEquals(View.INVISIBLE, visibility(R.id.profile_viewpager));
        assertEquals(View.GONE, visibility(R.id.btn_follow));
        assertEquals(1, post("user/app-user/queryUserInfo", "userId", 5, "toUserId", 3)
                .getAsJsonObject("data").get("userBlackState").getAsInt());
    }

    @Test
    public void followingBackAFanWithoutPhotosMatchesThenChats() throws Exception {
        RegisterInfo me = TestBackend.newUser("我", "head_1.jpg");
        RegisterInfo fan = TestBackend.newUser("粉丝", "head_2.jpg");
        // An empty userPhotos array leaves the fan's profile without photos.
        JsonObject noPhotos = new JsonObject();
        noPhotos.addProperty("userId", fan.userId);
        noPhotos.add("userPhotos", new JsonArray());
        TestBackend.post("user/app-user/updateUserInfo", noPhotos);
        FeedFixtures.follow(fan.userId, me.userId);
        TestBackend.signIn(me);
        open(fan.userId, "my_data");
        // The same button opens LikeEachOhterActivity on the first tap and ChatActivity on the
        // second, so the first tap changes the pair's state.
        assertEquals(LikeEachOhterActivity.class.getName(), tap(R.id.bottom_action_layout).getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), tap(R.id.bottom_action_layout).getComponent().getClassName());
    }

    @Test
    public void myOwnProfileListsEveryPageOfMyVideosPlaysOneComesBackAndEditsMyData() throws Exception {
        // Adds 40 videos for user 4, all of which are removed in tearDown.
        for (int k = 0; k < 40; k++) {
            JsonObject video = new JsonObject();
            video.addProperty("userId", 4);
            video.addProperty("videoUrl", "video_4.mp4");
            video.addProperty("coverUrl", "cover_4.jpg");
            posted.add(new JsonParser().parse(TestBackend.post("user/app-dynamic/insertDynamic", video))
                    .getAsJsonObject().get("data").getAsInt());
        }
        TestBackend.signIn("13800000004");
        open(4, "my_video");
        // The expected count is the backend's videoTotal, which includes any videos user 4 already
        // had, so the grid must match it and not just the 40 posted.
        int total = post("user/app-user/queryUserInfo", "userId", 4, "toUserId", 4)
                .getAsJsonObject("data").get("videoTotal").getAsInt();
        RecyclerView grid = (RecyclerView) profile.findViewById(R.id.rclv_video);
        MyLikeActivityTest.scrollToEnd(grid);
        assertEquals(total, ((com.chad.library.adapter.base.BaseQuickAdapter) grid.getAdapter()).getData().size());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(profile).getNextStartedActivity();
        assertEquals(VideoListPlayActivity.class.getName(), play.getComponent().getClassName());
        // The whole loaded list, not only the tapped video, is handed to the player under
        // DYNAMIC_DATA.
        assertEquals(total, ((ArrayList<?>) play.getSerializableExtra("DYNAMIC_DATA")).size());
        VideoListPlayActivity player = Robolectric.buildActivity(VideoListPlayActivity.class, play).setup().get();
        TestBackend.idle();
        // Moves to page 1, then presses the back button of the ProfileFragment the pager holds.
        // That must return the pager to page 0 and leave the player open.
        player.viewPager.setCurrentItem(1);
        TestBackend.idle();
        for (Fragment page : player.getSupportFragmentManager().getFragments()) {
            if (page instanceof ProfileFragment) page.getView().findViewById(R.id.iv_back).performClick();
        }
        assertEquals(0, player.viewPager.getCurrentItem());
        assertFalse(player.isFinishing());

        // On one's own profile the iv_collection button opens EditMyDataActivity instead of the
        // block menu, and passes the loaded profile as userBean.
        Intent edit = tap(R.id.iv_collection);
        assertEquals(EditMyDataActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("大雄", ((ProfileUserInfo) edit.getParcelableExtra("userBean")).nickname);
    }
}
