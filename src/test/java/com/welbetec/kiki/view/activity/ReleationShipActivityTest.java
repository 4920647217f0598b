/*
 * Robolectric tests for the follow and fans screen, driven against a test backend. setUp resets a
 * follow pair between users 5 and 3 and then signs in with a fixed phone number. The helpers work
 * in a chain: list finds a tab's RecyclerView and lays it out, rowOf turns a user id into an
 * adapter position, and tapStatus clicks that row's status control and returns the activity it
 * started. The tests check that following a fan back turns the row into a mutual match, that a
 * later tap opens chat, and that the "Me" tab's follow count tracks follows made from the fans
 * list and from a profile.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.bean.ReleationShipListBean.ReleationShipInfo;
import com.welbetec.kiki.view.adapter.FolloeAndFansAdapter;
import com.welbetec.kiki.view.fragment.FansFragment;
import com.welbetec.kiki.view.fragment.FansFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleationShipActivityTest {
    private ReleationShipActivity relations;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The delete must run before the insert, so the first test always starts with user 3
        // following 5 and 5 not following 3 back.
        follow(5, 3, "deleteFollw");
        follow(3, 5, "insertFollw");
        TestBackend.signIn("13800000005");
    }

    private static void follow(int fan, int followed, String route) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("fansId", fan);
        body.addProperty("followId", followed);
        // The same body shape serves both routes: fansId is the follower and followId is the user
        // being followed.
        TestBackend.post("user/app-user/" + route, body);
    }

    /** The list of the given tab (FansFragment2 follows, FansFragment fans), laid out. */
    private RecyclerView list(Class<? extends Fragment> tab) {
        // Only an exact class match counts, and the last matching fragment wins. If no fragment
        // matches, list stays null and measure throws a NullPointerException.
        RecyclerView list = null;
        for (Fragment fragment : relations.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == tab) list = (RecyclerView) fragment.getView().findViewById(R.id.rclv_fans);
        }
        // Without a measure and layout pass at a 1080x1920 size, no view holders are bound, and
        // findViewHolderForAdapterPosition in tapStatus would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private int rowOf(RecyclerView list, int userId) {
        List<ReleationShipInfo> rows = ((FolloeAndFansAdapter) list.getAdapter()).getData();
        // This is a linear scan over the adapter's data, returning -1 when the user is absent.
        for (int k = 0; k < rows.size(); k++) {
            if (rows.get(k).userId == userId) return k;
        }
        return -1;
    }

    private Intent tapStatus(RecyclerView list, int row) {
        // The row must already be laid out, or this call throws. Tapping also starts a backend
        // call.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_follow_status).performClick();
        TestBackend.idle();
        // getNextStartedActivity removes the intent it returns, so each tap's result is read
        // exactly once.
        return shadowOf(relations).getNextStartedActivity();
    }

    @Test
    public void followingAFanBackMatchesThenChatsAndTheFollowListRefreshes() throws Exception {
        ActivityController<ReleationShipActivity> controller = Robolectric.buildActivity(ReleationShipActivity.class,
                new Intent().putExtra("releationType", 2)).setup();
        relations = controller.get();
        TestBackend.idle();
        assertEquals(1, ((ViewPager) relations.findViewById(R.id.relation_view_pager)).getCurrentItem());
        RecyclerView fans = list(FansFragment.class);
        int row = rowOf(fans, 3);
        assertTrue(row >= 0);
        // User 3 is a fan but is not yet in the follow list, which confirms the state set up in
        // setUp.
        assertEquals(-1, rowOf(list(FansFragment2.class), 3));

        // The first tap follows the fan back, which opens LikeEachOhterActivity and sets the row's
        // followState to 2.
        assertEquals(LikeEachOhterActivity.class.getName(), tapStatus(fans, row).getComponent().getClassName());
        assertEquals(2, ((FolloeAndFansAdapter) fans.getAdapter()).getItem(row).followState);
        // The list is fetched again, and tapping the same row in its new mutual state now opens
        // ChatActivity instead.
        assertEquals(ChatActivity.class.getName(), tapStatus(list(FansFragment.class), row).getComponent().getClassName());

        // Cycling the lifecycle through restart and resume makes the follow tab reload, so user 3
        // now shows up there with followState 2.
        controller.pause().stop().restart().start().resume();
        TestBackend.idle();
        RecyclerView follows = list(FansFragment2.class);
        int followRow = rowOf(follows, 3);
        assertEquals(2, ((FolloeAndFansAdapter) follows.getAdapter()).getItem(followRow).followState);
        assertEquals(ChatActivity.class.getName(), tapStatus(follows, followRow).getComponent().getClassName());
    }

    @Test
    public void followsFromTheFansListAndTheProfileCountOnTheMeTab() throws Exception {
        RegisterInfo me = TestBackend.newUser("我", "head_1.jpg");
        RegisterInfo fan = TestBackend.newUser("粉丝", "head_2.jpg");
        // This test uses fresh users, so the fan is the only row in the fans list and sits at
        // position 0.
        FeedFixtures.follow(fan.userId, me.userId);
        TestBackend.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_user_center)).performClick();
        TestBackend.idle();
        main.findViewById(R.id.layout_followed).performClick();
        // The intent started by tapping layout_followed on the Me tab is used to build the
        // relationship screen.
        relations = Robolectric.buildActivity(ReleationShipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        TextView follows = (TextView) main.findViewById(R.id.follow_num);
        tapStatus(list(FansFragment.class), 0);
        // The count lives on MainActivity, yet it changes after a tap in another activity, so the
        // update reaches across screens.
        assertEquals("1", follows.getText().toString());

        list(FansFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(relations).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        // Tapping btn_follow_state on the profile unfollows, which drops the count to "0". Tapping
        // bottom_action_layout follows again and raises it back to "1".
        profile.findViewById(R.id.btn_follow_state).performClick();
        TestBackend.idle();
        assertEquals("0", follows.getText().toString());
        profile.findViewById(R.id.bottom_action_layout).performClick();
        TestBackend.idle();
        assertEquals("1", follows.getText().toString());
    }
}
