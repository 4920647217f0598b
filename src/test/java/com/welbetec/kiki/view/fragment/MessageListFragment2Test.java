/*
 * Tests the message tab of MainActivity. It covers contacts from mutual follows merged with IM
 * conversations, the helper account's welcome row, the interactive-notification header,
 * swipe-to-delete, and the bottom unread dot. Each test signs in, builds MainActivity through an
 * ActivityController kept in a field, and switches to the tab. Leaving for another screen is
 * modelled by pausing the controller, running the other activity, then resuming, which is when the
 * tab is expected to refresh. LocalImService delivers IM messages and NIMClient queries them, and
 * tearDown ends the controller after every test.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.nimlib.LocalImService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.welbetec.kiki.R;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.view.activity.ChatActivity;
import com.welbetec.kiki.view.activity.InteractiveNotificationActivity;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.adapter.ContactAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListFragment2Test {
    /**
     * Set only by openMessagesTab, so every test must call it before tearDown uses the controller.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;
    private ContactAdapter adapter;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void openMessagesTab(RegisterInfo me) {
        TestBackend.signIn(me);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_message)).performClick();
        // Two seconds of looper time let the tab load contacts and conversations before the list
        // is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list = (RecyclerView) main.findViewById(R.id.message_list_recycler);
        adapter = (ContactAdapter) list.getAdapter();
    }

    private Contactbean row(int position) {
        // Indexes the adapter's data, which does not include the header row.
        return adapter.getItem(position);
    }

    private View rowView(int position, int id) {
        // Adds one because adapter position 0 holds the notification header, so position 0 here
        // means the first data row.
        return list.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(id);
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void contactsConversationsTheHelpersWelcomeAndTheNotificationHeader() throws Exception {
        RegisterInfo me = TestBackend.newUser("我", "head_1.jpg");
        RegisterInfo friend = TestBackend.newUser("阿友", "head_2.jpg");
        RegisterInfo quiet = TestBackend.newUser("安静", "head_3.jpg");
        // Mutual follows with both users make them contacts. Only the friend sends a message, so
        // quiet gets a row with no conversation.
        FeedFixtures.follow(me.userId, quiet.userId);
        FeedFixtures.follow(quiet.userId, me.userId);
        FeedFixtures.follow(me.userId, friend.userId);
        FeedFixtures.follow(friend.userId, me.userId);
        LocalImService.deliverFrom(friend.yunxinChatId,
                MessageBuilder.createTextMessage(me.yunxinChatId, SessionTypeEnum.P2P, "在吗"));
        openMessagesTab(me);

        // Expected order: the helper account kiki_dev0 with the welcome text, then the friend with
        // the unread message, then quiet with a null contact.
        assertEquals(3, adapter.getData().size());
        assertEquals("kiki_dev0", row(0).yunxinChatId);
        assertEquals(main.getString(R.string.welcome_tips), text(rowView(0, R.id.msg_list_text)));
        assertEquals(View.VISIBLE, rowView(0, R.id.msg_list_unread_num).getVisibility());
        assertEquals("阿友", text(rowView(1, R.id.msg_list_name)));
        assertEquals("在吗", text(rowView(1, R.id.msg_list_text)));
        assertEquals(View.VISIBLE, rowView(1, R.id.msg_list_unread_num).getVisibility());
        assertEquals("安静", text(rowView(2, R.id.msg_list_name)));
        assertNull(row(2).getContact());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_unread_dot).getVisibility());

        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // The header shows the latest follow notice, which is the follow by 阿友, the last one made
        // above.
        assertEquals("阿友 关注了你", text(header.findViewById(R.id.msg_list_text)));
        assertEquals(View.VISIBLE, header.findViewById(R.id.msg_list_unread_num).getVisibility());
        ((ViewGroup) header).getChildAt(0).performClick();
        Intent notifications = shadowOf(main).getNextStartedActivity();
        assertEquals(InteractiveNotificationActivity.class.getName(), notifications.getComponent().getClassName());

        // Back from the read notifications: the header is read, the welcome was saved once
        controller.pause();
        Robolectric.buildActivity(InteractiveNotificationActivity.class, notifications).setup();
        TestBackend.idle();
        controller.resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, header.findViewById(R.id.msg_list_unread_num).getVisibility());
        // Exactly one message in the helper session shows the welcome was stored once and not
        // again on the refresh.
        assertEquals(1, helperMessages());

        // A finger drags the row left to its delete button and taps it
        View row = rowView(1, R.id.item_msg_list_swipe);
        // Starts 10 pixels inside the row's right edge at its vertical middle. Ten moves of 50
        // pixels, 100 ms apart, drag it 500 pixels left before release.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x - 500, y, 0));
        // A separate tap two seconds later at the starting point hits the revealed delete button.
        // That removes the friend's row and leaves quiet at index 1.
        list.dispatchTouchEvent(MotionEvent.obtain(t + 2000, t + 2000, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t + 2000, t + 2100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, adapter.getData().size());
        assertEquals("安静", row(1).nickname);
    }

    @Test
    public void theUnreadDotGoesOnceTheWelcomeIsRead() throws Exception {
        openMessagesTab(TestBackend.newUser("新人", "head_2.jpg"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_unread_dot).getVisibility());
        // Opening the chat with the helper and running it to destroy marks the welcome read. On
        // resume the unread count is hidden and the tab's dot goes.
        rowView(0, R.id.item_msg_list_view).performClick();
        controller.pause();
        Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        controller.resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, rowView(0, R.id.msg_list_unread_num).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_unread_dot).getVisibility());
    }

    private int helperMessages() {
        // Counts messages in the P2P session with kiki_dev0. An empty text message serves as the
        // query anchor and up to 100 older messages are requested. The callback fills the list
        // only once idle() has run.
        final List<IMMessage> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createTextMessage("kiki_dev0",
                SessionTypeEnum.P2P, ""), QueryDirectionEnum.QUERY_OLD, 100, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.addAll(result);
            }
        });
        TestBackend.idle();
        return found.size();
    }
}
