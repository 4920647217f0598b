/*
 * Robolectric test of the user-center tab for the seed account with user id 2. setUp signs in,
 * builds the main activity and switches to the tab. The test then checks the header against the
 * backend's homepage data and taps each menu row and header block, reading the activity each one
 * starts. The share row opens a bottom sheet instead, whose first other item copies an invite link
 * to the clipboard.
 */
package com.welbetec.kiki.view.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.view.activity.FeedBackActivity;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.MyLikeActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.activity.ReleationShipActivity;
import com.welbetec.kiki.view.activity.SayHiVideoPreviewActivity;
import com.welbetec.kiki.view.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // This phone belongs to the seed user with id 2, whose name and kiki number the header
        // checks expect.
        TestBackend.signIn("13800000002");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled so requests started during setup have answered before the tab is clicked.
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_user_center)).performClick();
        TestBackend.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call returns the
     * activity started by this click, or null if none was.
     */
    private Intent open(View view) {
        view.performClick();
        TestBackend.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private View menuItem(int position) {
        // RecyclerView binds view holders only during layout, and nothing lays it out here, so it
        // is measured and laid out at 1080x1920 before a position's holder is asked for.
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rclv_user);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void headerCountsMenuLinksListsAndSayHiVideoOpen() throws Exception {
        // Counts come from the homepage reply for user 2 rather than fixed numbers, so the header
        // must show whatever the backend holds.
        JsonObject me = new JsonObject();
        me.addProperty("userId", 2);
        JsonObject home = new JsonParser().parse(TestBackend.post("user/app-user/queryHomepage", me))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("阿杰", text(R.id.tv_name));
        assertTrue(text(R.id.tv_kiki).contains("100002"));
        assertEquals(home.get("followCount").getAsString(), text(R.id.follow_num));
        assertEquals(home.get("fansCount").getAsString(), text(R.id.followed_num));

        // Menu positions: 0 opens the profile with skip_type my_video, 1 likes, 3 settings, 4
        // feedback; 2 is the share row, checked last because it opens a sheet instead of an
        // activity.
        Intent intent = open(menuItem(0));
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("my_video", intent.getStringExtra("skip_type"));
        assertEquals(MyLikeActivity.class.getName(), open(menuItem(1)).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), open(menuItem(3)).getComponent().getClassName());
        assertEquals(FeedBackActivity.class.getName(), open(menuItem(4)).getComponent().getClassName());
        // Both count blocks open the relationship screen, told apart by releationType: 1 for
        // follows, 2 for fans.
        assertEquals(1, open(main.findViewById(R.id.layout_follow)).getIntExtra("releationType", 0));
        intent = open(main.findViewById(R.id.layout_followed));
        assertEquals(ReleationShipActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("releationType", 0));
        intent = open(main.findViewById(R.id.layout_hi_video));
        assertEquals(SayHiVideoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Only the file name is checked, so the host the backend serves from does not matter.
        assertTrue(intent.getStringExtra("hiVideoUrl").endsWith("hi_video_2.mp4"));

        menuItem(2).performClick();
        TestBackend.idle();
        DialogFragment share = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ShareBottomFragment");
        RecyclerView platforms = (RecyclerView) share.getDialog().findViewById(R.id.rclv_share_item);
        // The upper row offers five share platforms.
        assertEquals(5, platforms.getAdapter().getItemCount());
        RecyclerView others = (RecyclerView) share.getDialog().findViewById(R.id.rclv_other_item);
        others.measure(0, 0);
        // Laid out by hand for the same reason as in menuItem, with a height of 400.
        others.layout(0, 0, 1080, 400);
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Position 0 of the other row copies the invite link, whose codeData equals the user id 2.
        assertEquals("https://web.example/invite?codeData=2", clipboard.getText().toString());
    }
}
