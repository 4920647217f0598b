package com.welbetec.kiki;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.util.PasswordUtil;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.NewPlayActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * For the feed tests: users and videos of their own (so the seed users' counts stay as they are),
 * the stand-in's view of a video and its comments, the screens opened the way the app opens them,
 * dialogs' views, and a finger drag.
 */
public final class FeedFixtures {
    private static long nextPhone = 13900000100L;

    /** Registers a new user with password 123456 and answers its phone. */
    public static String newUser(String nickname) throws IOException {
        while (true) {
            String phone = String.valueOf(nextPhone++);
            JsonObject sms = new JsonObject();
            sms.addProperty("phoneNumber", phone);
            TestBackend.post("user/sms/sendSmsCode", sms);
            JsonObject user = new JsonObject();
            user.addProperty("account", phone);
            user.addProperty("password", PasswordUtil.encrypt("123456"));
            user.addProperty("verification", TestBackend.start().smsCode(phone));
            user.addProperty("nickname", nickname);
            if (data(TestBackend.post("user/app-user/addUser", user)) != null) {
                return phone;
            }
        }
    }

    /** The user's id, from a login as that user. */
    public static int userId(String phone) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("account", phone);
        body.addProperty("password", PasswordUtil.encrypt("123456"));
        return data(TestBackend.post("user/app-user/login", body)).getAsJsonObject().get("userId").getAsInt();
    }

    /** Publishes a landscape video for the user and answers its dynamic id. */
    public static int postVideo(int userId, String title) throws IOException {
        return postVideo(userId, title, 0);
    }

    /** Publishes a video, landscape (0) or portrait (1) as an upload's horizontalOrVertical says. */
    public static int postVideo(int userId, String title, int horizontalOrVertical) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("horizontalOrVertical", horizontalOrVertical);
        body.addProperty("userId", userId);
        body.addProperty("title", title);
        body.addProperty("videoUrl", "video_1.mp4");
        body.addProperty("coverUrl", "cover_1.jpg");
        return data(TestBackend.post("user/app-dynamic/insertDynamic", body)).getAsInt();
    }

    /** The video as the stand-in shows it to the viewer, or null once it is gone. */
    public static JsonObject video(int dynamicId, int viewerId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("dynamicId", dynamicId);
        body.addProperty("myUserId", viewerId);
        body.addProperty("pageNumber", 1);
        body.addProperty("pageSize", 1);
        JsonElement page = data(TestBackend.post("user/app-dynamic/queryDynamicDetails", body));
        return page == null ? null : page.getAsJsonObject().getAsJsonArray("dynamicDetaisModels").get(0).getAsJsonObject();
    }

    /** The video's comments as the stand-in lists them to the viewer, newest first. */
    public static JsonArray comments(int dynamicId, int viewerId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("dynamicId", dynamicId);
        body.addProperty("myUserId", viewerId);
        body.addProperty("pageNumber", 1);
        body.addProperty("pageSize", 50);
        return data(TestBackend.post("user/app-dynamic/queryComment", body)).getAsJsonObject().getAsJsonArray("dynamicCommentModels");
    }

    /** The fan follows the user. */
    public static void follow(int fanId, int userId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("fansId", fanId);
        body.addProperty("followId", userId);
        TestBackend.post("user/app-user/insertFollw", body);
    }

    /** Comments on the video as its user, answering the comment id. */
    public static int comment(int userId, int dynamicId, String content) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("dynamicId", dynamicId);
        body.addProperty("content", content);
        body.addProperty("barrageStatus", 2);
        return data(TestBackend.post("user/app-dynamic/insertDynamicComment", body)).getAsInt();
    }

    private static JsonElement data(String envelope) {
        JsonObject answer = new JsonParser().parse(envelope).getAsJsonObject();
        return answer.get("code").getAsInt() == 1 ? answer.get("data") : null;
    }

    /** Whether some text view under root shows the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view with the id in the newest shown dialog that holds one. */
    public static View shownView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** Taps the position-th entry of a grid in the "more" sheet the activity shows. */
    public static void tapSheetItem(FragmentActivity activity, int gridId, int position) {
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView grid = (RecyclerView) sheet.getDialog().findViewById(gridId);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestBackend.idle();
    }

    /** The main screen of the signed-in user, on the home tab (its recommend page). */
    public static MainActivity home(String phone) throws IOException {
        TestBackend.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_home)).performClick();
        TestBackend.idle();
        return main;
    }

    /** Taps the video in the recommend grid and opens the player the tap started, as the app does. */
    public static NewPlayActivity playFromGrid(MainActivity main, int dynamicId) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rclv_detail);
        List<?> items = ((BaseQuickAdapter) grid.getAdapter()).getData();
        int pos = 0;
        while (((DynamicDetaisModel) items.get(pos)).dynamicId != dynamicId) pos++;
        grid.scrollToPosition(pos);
        TestBackend.idle();
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
        NewPlayActivity player = Robolectric.buildActivity(NewPlayActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return player;
    }

    /** Opens the first video of the follow feed full screen, as a tap there does. */
    public static VideoListPlayActivity playFirstFollowed(String phone) throws IOException {
        MainActivity main = home(phone);
        ((ViewPager) main.findViewById(R.id.home_view_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rclv_focus);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoListPlayActivity player = Robolectric.buildActivity(VideoListPlayActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return player;
    }

    /** The view with the id in the row a full-screen player shows. */
    public static View current(Activity player, int id) {
        RecyclerView videos = (RecyclerView) player.findViewById(R.id.play_video_list_recycler);
        int shown = ((LinearLayoutManager) videos.getLayoutManager()).findFirstVisibleItemPosition();
        return ((BaseQuickAdapter) videos.getAdapter()).getViewByPosition(shown, id);
    }

    /** A finger pressed on the view's middle, moved dy pixels slowly (no fling) and lifted. */
    public static void drag(View view, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A finger pressed on the view's middle, moved dx pixels sideways slowly (no fling) and lifted. */
    public static void swipe(View view, float dx) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
