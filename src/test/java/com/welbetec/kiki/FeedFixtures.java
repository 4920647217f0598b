package com.welbetec.kiki;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.util.PasswordUtil;

import java.io.IOException;

/**
 * Users and videos of their own for the feed tests (so the seed users' counts stay as they are),
 * the stand-in's view of a video, and a finger drag.
 */
public final class FeedFixtures {
    private static long nextPhone = 13900000100L;

    /** Registers a new user with password 123456 and answers its phone; its id is phone's user. */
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

    public static int userId(String phone) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("account", phone);
        body.addProperty("password", PasswordUtil.encrypt("123456"));
        return data(TestBackend.post("user/app-user/login", body)).getAsJsonObject().get("userId").getAsInt();
    }

    /** Publishes a landscape video for the user and answers its dynamic id. */
    public static int postVideo(int userId, String title) throws IOException {
        JsonObject body = new JsonObject();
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
        com.google.gson.JsonElement page = data(TestBackend.post("user/app-dynamic/queryDynamicDetails", body));
        return page == null ? null : page.getAsJsonObject().getAsJsonArray("dynamicDetaisModels").get(0).getAsJsonObject();
    }

    /** The video's comments as the stand-in lists them to the viewer, newest first. */
    public static com.google.gson.JsonArray comments(int dynamicId, int viewerId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("dynamicId", dynamicId);
        body.addProperty("myUserId", viewerId);
        body.addProperty("pageNumber", 1);
        body.addProperty("pageSize", 50);
        return data(TestBackend.post("user/app-dynamic/queryComment", body)).getAsJsonObject().getAsJsonArray("dynamicCommentModels");
    }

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

    private static com.google.gson.JsonElement data(String envelope) {
        JsonObject answer = new JsonParser().parse(envelope).getAsJsonObject();
        return answer.get("code").getAsInt() == 1 ? answer.get("data") : null;
    }

    /** Whether some text view under root shows the text. */
    public static boolean shows(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view with the id in the newest shown dialog that holds one. */
    public static View shownView(int id) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** Taps the position-th entry of a grid in the "more" sheet the activity shows. */
    public static void tapSheetItem(android.support.v4.app.FragmentActivity activity, int gridId, int position) {
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) sheet.getDialog().findViewById(gridId);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestBackend.idle();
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
}
