/*
 * Robolectric tests of EditMyDataActivity, the editor for one's own profile, reached as a user
 * would reach it: from ProfileActivity's edit icon. newUser registers a bare account through the
 * SMS-code and addUser routes and signs it in. open then reads the backend's myIntegrity as the
 * baseline figure, and assertFigure compares the on-screen completion label with that baseline
 * plus 5 per step. Saving must finish the activity and write every field to the backend and the
 * nickname to the IM user info; the album test edits photo slots across save-and-reopen cycles.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.AlbumBean;
import com.welbetec.kiki.util.PasswordUtil;
import com.welbetec.kiki.widget.AlbumListView;
import com.welbetec.kiki.widget.CustomDelEditView;
import com.welbetec.kiki.widget.CustomTextItem;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMyDataActivityTest {
    /**
     * Kept to read the SMS code it issued for a phone number.
     */
    private BackendServer server;
    private EditMyDataActivity edit;
    private int me;
    /**
     * Completion percentage from the backend at the last open, the base that assertFigure counts
     * from.
     */
    private int figure;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    /** A new account with nothing filled in but its nickname and gender, signed in. */
    private void newUser(String phone) throws Exception {
        JsonObject sms = new JsonObject();
        sms.addProperty("phoneNumber", phone);
        // The code must be requested first, so that server.smsCode has one to return for addUser.
        TestBackend.post("user/sms/sendSmsCode", sms);
        JsonObject body = new JsonObject();
        body.addProperty("account", phone);
        body.addProperty("password", PasswordUtil.encrypt("123456"));
        body.addProperty("verification", server.smsCode(phone));
        body.addProperty("nickname", "新来的");
        body.addProperty("gender", 1);
        TestBackend.post("user/app-user/addUser", body);
        me = TestBackend.signIn(phone).userId;
    }

    private JsonObject backendUser() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("userId", me);
        // Asks about oneself, so userId and toUserId are both me; the response's data object is
        // returned.
        body.addProperty("toUserId", me);
        return new JsonParser().parse(TestBackend.post("user/app-user/queryUserInfo", body)).getAsJsonObject()
                .getAsJsonObject("data");
    }

    /** Opened from my own profile's edit icon. */
    private void open() throws Exception {
        ProfileActivity.start(RuntimeEnvironment.getApplication(), me, "my_data");
        // ProfileActivity.start launches from the application context, so the intent is taken from
        // the application's shadow rather than an activity's.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        profile.findViewById(R.id.iv_collection).performClick();
        edit = Robolectric.buildActivity(EditMyDataActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        // The baseline is re-read on every open, so step counts in assertFigure are relative to
        // the last save.
        figure = backendUser().get("myIntegrity").getAsInt();
        assertFigure(0);
    }

    private void assertFigure(int steps) {
        // With a baseline of 40 and 8 steps, the label must read the formatted 80 followed by %;
        // negative steps count removals.
        String expected = String.format(edit.getString(R.string.degree_of_completion), figure + 5 * steps) + "%";
        assertEquals(expected, ((TextView) edit.findViewById(R.id.degree_of_completion)).getText().toString());
    }

    private String item(int id) {
        return ((CustomTextItem) edit.findViewById(id)).getmTvContent();
    }

    /**
     * Depth-first search that clicks the first TextView with exactly this text; if that
     * performClick returns false, the search goes on to later views.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                if (clickText(((ViewGroup) view).getChildAt(k), text)) return true;
            }
        }
        return false;
    }

    /** Taps a row and confirms what its picker shows first. */
    private void pick(int rowId) {
        edit.findViewById(rowId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Accepts the picker's first value; for height that value is shown and stored as 160cm.
        assertTrue(clickText(picker.getWindow().getDecorView(), edit.getString(android.R.string.ok)));
        TestBackend.idle();
    }

    /** Taps a row, runs the sub-screen it opens and hands its result back. */
    private void subScreen(int rowId, String value) throws Exception {
        edit.findViewById(rowId).performClick();
        Intent started = shadowOf(edit).getNextStartedActivity();
        // Builds whatever activity the row started, so one helper serves every sub-screen.
        Activity sub = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        TestBackend.idle();
        if (sub instanceof SelectSchoolActivity) {
            ((EditText) sub.findViewById(R.id.et_school)).setText(value);
            TestBackend.idle();
            RecyclerView schools = (RecyclerView) sub.findViewById(R.id.rclv_school);
            // The list needs a layout pass before any row has a view holder.
            schools.measure(0, 0);
            schools.layout(0, 0, 1080, 1920);
            schools.findViewHolderForAdapterPosition(0).itemView.performClick();
        } else {
            ((CustomDelEditView) sub.findViewById(R.id.cust_del_edit)).setText(value);
            sub.findViewById(R.id.txt_title_operator).performClick();
        }
        // The sub-screen must have finished itself. Its result code and intent are then delivered
        // to the editor by hand, since the two activities were built separately.
        assertTrue(sub.isFinishing());
        shadowOf(edit).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        TestBackend.idle();
    }

    @Test
    public void fieldsPickersSubScreensAndLabelsAreSavedToTheBackendAndIm() throws Exception {
        newUser("13900009001");
        open();
        subScreen(R.id.edit_nickName, "小新");
        pick(R.id.edit_height);
        assertEquals("160cm", item(R.id.edit_height));
        pick(R.id.edit_hometown);
        edit.findViewById(R.id.edit_emotional).performClick();
        TestBackend.idle();
        // The single option is saved as emotionalState 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.single).performClick();
        subScreen(R.id.edit_school, "浙江");
        subScreen(R.id.edit_work_unit, "设计院");
        subScreen(R.id.layout_haunt, "西湖边");
        subScreen(R.id.layout_signature, "你好呀");
        edit.findViewById(R.id.layout_label).performClick();
        MyLabelActivity labels = Robolectric.buildActivity(MyLabelActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        ((TagFlowLayout) labels.findViewById(R.id.label_flowlayout)).getChildAt(1).performClick();
        labels.findViewById(R.id.txt_title_operator).performClick();
        TestBackend.idle();
        // The edits must have raised the figure by eight steps of 5 over the baseline.
        assertFigure(8);

        final List<String> imNames = new ArrayList<>();
        // Registered before saving; the observer records the name from the first changed user
        // info, so the IM update can be checked.
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(new Observer<List<NimUserInfo>>() {
            @Override
            public void onEvent(List<NimUserInfo> infos) {
                imNames.add(infos.get(0).getName());
            }
        }, true);
        edit.findViewById(R.id.tv_save).performClick();
        TestBackend.idle();
        assertTrue(edit.isFinishing());
        assertTrue(imNames.contains("小新"));
        JsonObject saved = backendUser();
        assertEquals("小新", saved.get("nickname").getAsString());
        assertEquals(160, saved.get("height").getAsInt());
        assertEquals(item(R.id.edit_hometown), saved.get("homeTown").getAsString());
        assertEquals(1, saved.get("emotionalState").getAsInt());
        assertEquals("浙江大学", saved.get("school").getAsString());
        assertEquals("设计院", saved.get("workUnit").getAsString());
        assertEquals("西湖边", saved.get("frequentHaunts").getAsString());
        assertEquals("你好呀", saved.get("sign").getAsString());
        assertEquals(2, saved.getAsJsonArray("userLabelModels").get(0).getAsJsonObject().get("labelId").getAsInt());
    }

    /** An album slot. Taps within a second of the screen's last one are ignored, so each opening gets one. */
    private View slot(int position) {
        return ((GridLayout) edit.findViewById(R.id.rootlayout)).getChildAt(position);
    }

    /**
     * Saving finishes the editor; reopening gives the next tap a fresh screen and a new baseline.
     */
    private void saveAndReopen() throws Exception {
        edit.findViewById(R.id.tv_save).performClick();
        TestBackend.idle();
        assertTrue(edit.isFinishing());
        open();
    }

    /** Taps an album slot and picks a new image file in the selector it opens. */
    private void pickPhoto(int position) throws Exception {
        slot(position).performClick();
        TestBackend.idle();
        Intent selector = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        File image = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A few bytes, so the picked file is not empty.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // Returned under ImageSelectorActivity.REQUEST_OUTPUT as a one-element list.
        shadowOf(edit).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra(ImageSelectorActivity.REQUEST_OUTPUT, picked));
        TestBackend.idle();
    }

    private List<String> photos() {
        List<String> urls = new ArrayList<>();
        for (Object bean : ((AlbumListView) edit.findViewById(R.id.imageListView)).getImages()) {
            urls.add(((AlbumBean) bean).photoUrl);
        }
        return urls;
    }

    @Test
    public void albumPhotosAreAddedToAnEmptyAlbumDeletedAndReplaced() throws Exception {
        newUser("13900009002");
        open();
        assertEquals(0, photos().size());
        pickPhoto(0);
        assertEquals(1, photos().size());
        // One new photo is one step of 5.
        assertFigure(1);
        saveAndReopen();
        pickPhoto(1);
        List<String> two = photos();
        assertEquals(2, two.size());
        saveAndReopen();
        // The two saved photos come back in the same order after reopening.
        assertEquals(two, photos());

        slot(0).performClick();
        TestBackend.idle();
        // Tapping a filled slot opens a dialog whose delete removes that photo, leaving only the
        // second photo and taking one step off.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        TestBackend.idle();
        assertEquals(two.subList(1, 2), photos());
        assertFigure(-1);
        saveAndReopen();
        pickPhoto(0);
        List<String> replaced = photos();
        assertEquals(1, replaced.size());
        // A new file in slot 0 gives one photo with a different URL, and the figure is back at the
        // baseline because the count matches the last open.
        assertTrue(!replaced.equals(two.subList(1, 2)));
        assertFigure(0);
        saveAndReopen();
        assertEquals(replaced, photos());
    }
}
