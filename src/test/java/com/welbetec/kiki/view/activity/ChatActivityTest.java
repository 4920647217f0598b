/*
 * Robolectric tests of ChatActivity, the one-to-one chat, run against TestBackend for accounts,
 * follows and blocks, and against LocalImService for message traffic. receive injects a custom
 * message as if the other account sent it. open builds a fresh ChatActivity and re-reads list and
 * adapter, the fields every other helper uses. row, type and pullDown scroll, send or drag, then
 * idle, so that history loads and sends settle before assertions. The tests cover paging older
 * history, the automatic Hi, who may be written to, image and hi-video messages, and resending a
 * failed message.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.netease.nimlib.LocalImService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.welbetec.kiki.R;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.CustomTextMsg;
import com.welbetec.kiki.bean.HiVideoBean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.cptr.PtrFrame;
import com.welbetec.kiki.util.GsonUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.StringCodec;
import com.welbetec.kiki.view.adapter.MsgAdapter;
import com.welbetec.kiki.widget.CustomAttachment;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Set only by the test that starts from the message tab and null otherwise, hence the check in
     * tearDown.
     */
    private ActivityController<MainActivity> mainController;
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;
    private RecyclerView list;
    private MsgAdapter adapter;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // controller is destroyed unconditionally, so every test must call open at least once.
        controller.pause().stop().destroy();
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    // A chat message as the app sends it (NimUtil.sendChatMessage), from the other account.
    private static void receive(RegisterInfo from, RegisterInfo to, String text) {
        CustomTextMsg msg = new CustomTextMsg();
        msg.setContent(StringCodec.encode(text));
        // Attachment type 3 is the kind these tests see shown as a received text row; the content
        // goes through StringCodec.encode first.
        LocalImService.deliverFrom(from.yunxinChatId, MessageBuilder.createCustomMessage(to.yunxinChatId,
                SessionTypeEnum.P2P, new CustomAttachment(GsonUtils.toJson(msg), 3)));
    }

    private void open(Intent intent) {
        // Destroys the previous chat first, so only one ChatActivity is live at a time.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = controller.get();
        // One second of main-looper time lets the first page of history load before the list is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Re-read on every open because each activity has its own list and adapter.
        list = (RecyclerView) chat.findViewById(R.id.msg_chat_recycler);
        adapter = (MsgAdapter) list.getAdapter();
    }

    private void open(RegisterInfo other) {
        YunXinUserInfo info = new YunXinUserInfo(other.userId, other.nickname, other.headUrl);
        // The chat id is set separately because the constructor call passes only userId, nickname
        // and headUrl.
        info.setYunxinChatId(other.yunxinChatId);
        open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.YUNXIN_ID, info));
    }

    private IMMessage message(int position) {
        return (IMMessage) adapter.getData().get(position);
    }

    private View row(int position) {
        // Scrolling first gets the target row bound, since off-screen positions have no view
        // holder.
        list.scrollToPosition(position);
        TestBackend.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void type(String text) {
        ((EditText) chat.findViewById(R.id.msg_chat_text)).setText(text);
        chat.findViewById(R.id.msg_send_btn).performClick();
        // Waits for the send to complete, so the message's status is final when it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void pullDown() {
        // The drag starts with the list at its first row.
        list.scrollToPosition(0);
        TestBackend.idle();
        PtrFrame frame = (PtrFrame) chat.findViewById(R.id.ptr_detail);
        long t = SystemClock.uptimeMillis();
        // One down, sixteen moves from y 150 to 900 in 50-pixel steps, and an up at 900, all with
        // the same timestamp, pull the frame down 800 pixels.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // Gives the older page time to arrive.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aChatFromTheMessageListPagesSaysHiSendsAndReceives() throws Exception {
        RegisterInfo me = TestBackend.newUser("小林", "head_1.jpg");
        RegisterInfo friend = TestBackend.newUser("小周", "head_2.jpg");
        FeedFixtures.follow(me.userId, friend.userId);
        FeedFixtures.follow(friend.userId, me.userId);
        // 25 incoming messages, more than one page of 20, so older history must be pulled in.
        for (int i = 1; i <= 25; i++) {
            receive(friend, me, "消息" + i);
        }
        TestBackend.signIn(me);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_message)).performClick();
        // Two seconds let the message list load its contacts before position 2 is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView contacts = (RecyclerView) main.findViewById(R.id.message_list_recycler);
        contacts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_msg_list_view).performClick();
        // The chat is opened with the exact intent the message list started.
        open(shadowOf(main).getNextStartedActivity());

        // The newest 20, then the automatic Hi
        assertEquals(21, adapter.getData().size());
        // The newest 20 are 消息6 to 消息25 (25 − 20 + 1 = 6), so the top row is 消息6.
        assertEquals("消息6", text(row(0), R.id.chat_receive_msg_text));
        assertEquals("Hi", message(20).getContent());
        assertEquals(MsgStatusEnum.success, message(20).getStatus());
        pullDown();
        // The pull adds the 5 older messages, 21 + 5 = 26, and with nothing older left the
        // pull-to-refresh frame is disabled.
        assertEquals(26, adapter.getData().size());
        assertEquals("消息1", text(row(0), R.id.chat_receive_msg_text));
        assertFalse(chat.findViewById(R.id.ptr_detail).isEnabled());

        type("你好呀");
        // The 26 existing rows fill positions 0 to 25, so the sent text lands at 26 and the
        // following reply at 27.
        assertEquals("你好呀", text(row(26), R.id.chat_send_msg_text));
        assertEquals(MsgStatusEnum.success, message(26).getStatus());
        receive(friend, me, "收到");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View received = row(27);
        assertEquals("收到", text(received, R.id.chat_receive_msg_text));
        // The partner's portrait comes from the contact's cached info
        assertTrue(((SimpleDraweeView) received.findViewById(R.id.receive_portrait)).getController().toString()
                .contains(friend.headUrl));

        // Opened again: the newest 20 hold the one Hi, none is added
        open(friend);
        // Stored now are the 25 numbered messages, Hi, 你好呀 and 收到. The newest 20 are 消息9 to 消息25
        // plus those last three, so exactly one Hi appears and 收到 is at row 19.
        int his = 0;
        for (Object message : adapter.getData()) {
            his += "Hi".equals(((IMMessage) message).getContent()) ? 1 : 0;
        }
        assertEquals(1, his);
        assertEquals("收到", text(row(19), R.id.chat_receive_msg_text));
    }

    @Test
    public void aHiddenMessageInTheNewestPageLeavesOlderHistoryLoadable() throws Exception {
        RegisterInfo me = TestBackend.newUser("小吴", "head_1.jpg");
        RegisterInfo friend = TestBackend.newUser("小郑", "head_2.jpg");
        FeedFixtures.follow(me.userId, friend.userId);
        FeedFixtures.follow(friend.userId, me.userId);
        for (int i = 1; i <= 25; i++) {
            receive(friend, me, "消息" + i);
        }
        // The mutual-like notice is a type-4 message, which the chat hides
        LocalImService.deliverFrom(friend.yunxinChatId, MessageBuilder.createCustomMessage(me.yunxinChatId,
                SessionTypeEnum.P2P, new CustomAttachment(GsonUtils.toJson(new CustomTextMsg()), 4)));
        TestBackend.signIn(me);
        open(friend);

        // The newest page of 20 includes the hidden notice, leaving 19 visible texts, 消息7 to 消息25;
        // the pull must still reach 消息1.
        assertEquals("消息7", text(row(0), R.id.chat_receive_msg_text));
        pullDown();
        assertEquals("消息1", text(row(0), R.id.chat_receive_msg_text));
    }

    private void touchInput() {
        long t = SystemClock.uptimeMillis();
        chat.findViewById(R.id.msg_chat_text).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestBackend.idle();
    }

    private String toast() {
        // Reads the toast's own text view, so the toast must use a layout containing R.id.text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private static void block(RegisterInfo user, RegisterInfo blocked) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", user.userId);
        body.addProperty("blackUserId", blocked.userId);
        TestBackend.post("user/app-user/insertUserBlack", body);
    }

    @Test
    public void onlyAMutualContactOrTheHelperCanBeWrittenToAndBlockingStopsSending() throws Exception {
        // me follows liked one way only, and follows blocked and blocker both ways; me blocks
        // blocked, and blocker blocks me.
        RegisterInfo me = TestBackend.newUser("门卫", "head_3.jpg");
        RegisterInfo liked = TestBackend.newUser("心动", "head_4.jpg");
        RegisterInfo blocked = TestBackend.newUser("拉黑", "head_5.jpg");
        RegisterInfo blocker = TestBackend.newUser("拉黑我", "head_1.jpg");
        FeedFixtures.follow(me.userId, liked.userId);
        for (RegisterInfo other : new RegisterInfo[]{blocked, blocker}) {
            FeedFixtures.follow(me.userId, other.userId);
            FeedFixtures.follow(other.userId, me.userId);
        }
        block(me, blocked);
        block(blocker, me);
        TestBackend.signIn(me);

        open(liked);
        // A one-way contact gets a header, a disabled send button, the chat_notice toast on
        // touching the input, and no messages.
        assertEquals(1, adapter.getHeaderLayoutCount());
        assertFalse(chat.findViewById(R.id.msg_send_btn).isEnabled());
        touchInput();
        assertEquals(chat.getString(R.string.chat_notice), toast());
        assertEquals(0, adapter.getData().size());

        RegisterInfo helper = new RegisterInfo();
        // Only the chat id and nickname are set; the helper account is written to without any
        // follow.
        helper.yunxinChatId = NimUtil.DEV_ACCOUNT_ID;
        helper.nickname = chat.getString(R.string.chat_server_name);
        open(helper);
        touchInput();
        assertEquals(0, adapter.getHeaderLayoutCount());
        type("怎么用");
        assertEquals("怎么用", message(adapter.getData().size() - 1).getContent());

        open(blocked);
        // Counted before the two refused sends, whose rows must not appear.
        int shown = adapter.getData().size();
        type("在吗");
        // Blocking someone and being blocked give different toasts: shielding_tips and
        // blocked_tips.
        assertEquals(chat.getString(R.string.shielding_tips), toast());
        open(blocker);
        type("在吗");
        assertEquals(chat.getString(R.string.blocked_tips), toast());
        assertEquals(shown, adapter.getData().size());
    }

    @Test
    public void imagesAreSentHiVideosPlayAndAFailedMessageIsResent() throws Exception {
        RegisterInfo me = TestBackend.newUser("拍照", "head_2.jpg");
        RegisterInfo friend = TestBackend.newUser("看图", "head_3.jpg");
        FeedFixtures.follow(me.userId, friend.userId);
        FeedFixtures.follow(friend.userId, me.userId);
        TestBackend.signIn(me);
        open(friend);
        int sent = adapter.getData().size();

        // Any AsyncTask the image send starts runs inline, so its work is done when idling
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        chat.findViewById(R.id.chat_select_photo).performClick();
        TestBackend.idle();
        Intent selector = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // An empty temporary file is handed back under the outputList extra as the picked photo.
        File photo = File.createTempFile("photo", ".jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(chat).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The image is the first message after the rows counted at open.
        assertEquals(MsgTypeEnum.image, message(sent).getMsgType());
        assertEquals(MsgStatusEnum.success, message(sent).getStatus());
        assertEquals(View.VISIBLE, row(sent).findViewById(R.id.send_img).getVisibility());

        // A hi video from the other account plays on a tap
        HiVideoBean hi = new HiVideoBean();
        hi.videoUrl = "hi.mp4";
        hi.coverUrl = "hi.jpg";
        LocalImService.deliverFrom(friend.yunxinChatId, MessageBuilder.createCustomMessage(me.yunxinChatId,
                SessionTypeEnum.P2P, new CustomAttachment(GsonUtils.toJson(hi), 1)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The hi-video row follows the image; tapping it starts ShortVideoPlayActivity with the
        // video URL as the path extra.
        row(sent + 1).findViewById(R.id.receive_hi_img).performClick();
        Intent video = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShortVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("hi.mp4", video.getStringExtra("path"));
        // Advances past the image, so sent now indexes the hi video and sent + 1 indexes the next
        // message.
        sent++;

        NimUtil.logout();
        // Sent while logged out, the message ends with fail status and a visible msg_failed
        // marker.
        type("断线了");
        assertEquals(MsgStatusEnum.fail, message(sent + 1).getStatus());
        View failed = row(sent + 1).findViewById(R.id.msg_failed);
        assertEquals(View.VISIBLE, failed.getVisibility());
        NimUtil.login();
        TestBackend.idle();
        // After logging back in, tapping the marker and confirming the dialog resends in place.
        // The list stays at sent + 2 rows, and the same row turns to success with the marker gone.
        failed.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.operator_confirm).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(sent + 2, adapter.getData().size());
        assertEquals(MsgStatusEnum.success, message(sent + 1).getStatus());
        assertEquals(View.GONE, row(sent + 1).findViewById(R.id.msg_failed).getVisibility());
    }
}
