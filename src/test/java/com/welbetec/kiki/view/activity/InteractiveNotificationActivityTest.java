/*
 * Creates a fresh author and fan on the test backend, has the fan comment 21 times on the author's
 * video and then follow the author, and opens the author's notification list. The checks cover
 * paging, the follow button on the newest row and a tap on a comment row that opens the player on
 * the commented video. Every UI action is followed by TestBackend.idle, so backend replies are
 * delivered before the asserts run.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.NotificationModel;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.view.adapter.InteractiveNotificationAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractiveNotificationActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void notificationsPageFollowBackAndOpenTheVideo() throws Exception {
        RegisterInfo me = TestBackend.newUser("作者", "head_4.jpg");
        RegisterInfo fan = TestBackend.newUser("粉丝", "head_5.jpg");
        JsonObject video = new JsonObject();
        video.addProperty("userId", me.userId);
        video.addProperty("videoUrl", "video_1.mp4");
        video.addProperty("coverUrl", "cover_1.jpg");
        // The insert reply carries the new video's id under data. Later checks compare both the
        // notification's businessId and the player's first item against this id.
        int dynamicId = new com.google.gson.JsonParser().parse(TestBackend.post("user/app-dynamic/insertDynamic", video))
                .getAsJsonObject().get("data").getAsInt();
        // 21 comments plus the follow below make 22 notifications, two more than the first page of
        // 20, so exactly one extra page load is needed.
        for (int i = 0; i < 21; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("userId", fan.userId);
            comment.addProperty("dynamicId", dynamicId);
            comment.addProperty("content", "第" + i + "条");
            TestBackend.post("user/app-dynamic/insertDynamicComment", comment);
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("followId", me.userId);
        follow.addProperty("fansId", fan.userId);
        TestBackend.post("user/app-user/insertFollw", follow);
        // The author is signed in only after all seeding, so the screen's first request already
        // sees all 22 notifications.
        TestBackend.signIn(me);

        InteractiveNotificationActivity screen = Robolectric.buildActivity(InteractiveNotificationActivity.class).setup().get();
        TestBackend.idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rclv_notification);
        InteractiveNotificationAdapter adapter = (InteractiveNotificationAdapter) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Scrolling to the last row makes the list ask for its next page: the 20 loaded rows plus
        // the remaining 2 give 22.
        list.scrollToPosition(adapter.getItemCount() - 1);
        TestBackend.idle();
        assertEquals(22, adapter.getData().size());

        // The newest is the follow: follow back
        list.scrollToPosition(0);
        // Scrolling back to the top makes row 0 bound again, so its view holder can be looked up
        // below.
        TestBackend.idle();
        // Row 0 is the follow, which was inserted after every comment. It must carry type 5 and
        // show its follow button with the unfollowed text.
        assertEquals(5, adapter.getItem(0).modeType);
        View followView = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iin_follow_view);
        assertEquals(View.VISIBLE, followView.getVisibility());
        assertEquals("关注", ((TextView) followView.findViewById(R.id.iin_follow_text)).getText().toString());
        followView.performClick();
        TestBackend.idle();
        // The selected icon and the text are read from a fresh view-holder lookup, because the
        // click rebinds row 0.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iin_follow_img).isSelected());
        assertEquals("已关注", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iin_follow_text)).getText().toString());
        // The backend is queried directly, so the follow-back is proven to be stored and not only
        // shown.
        JsonObject state = new JsonObject();
        state.addProperty("myUserId", me.userId);
        state.addProperty("userId", fan.userId);
        assertTrue(TestBackend.post("user/app-user/queryFollowState", state).contains("\"followState\":2"));

        // A comment opens its video
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iin_view).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewPlayActivity.class.getName(), play.getComponent().getClassName());
        // The row passes its NotificationModel as a parcelable extra. Its businessId ties it to
        // the video, and the player is then built from that same intent.
        assertEquals(dynamicId, ((NotificationModel) play.getParcelableExtra("notify_model")).businessId);
        NewPlayActivity player = Robolectric.buildActivity(NewPlayActivity.class, play).setup().get();
        TestBackend.idle();
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        assertEquals(dynamicId, ((DynamicDetaisModel) ((BaseQuickAdapter) videos.getAdapter()).getItem(0)).dynamicId);
    }
}
