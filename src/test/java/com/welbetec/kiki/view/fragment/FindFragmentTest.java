/*
 * Drives the discover screen's swipe cards against the test backend, each test signed in as a
 * seeded phone or a freshly made user. Every test rebuilds the main screen through show(), which
 * refills the shared main, cards and adapter fields, so a test that signs in twice works on the
 * second screen from then on. The tests cover liking and passing by API call, by direct callback
 * and by a real finger swipe; the mutual-match screen and its message; the sex filter popup and
 * its reload; and the official card and match-video buttons for users with and without a match
 * video.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.RegisterInfo;
import com.timmy.tdialog.TDialog;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.view.activity.LikeEachOhterActivity;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.PlayMyPpVideoActivity;
import com.welbetec.kiki.view.activity.RecordVideoActivity;
import com.welbetec.kiki.view.adapter.DynamicCardAdapter;
import com.welbetec.kiki.widget.cardView.SwipCardView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Set by show(); each call to open or openAs replaces all three, so a reference held from
     * before a second sign-in points at the old screen.
     */
    private MainActivity main;
    private SwipCardView cards;
    private DynamicCardAdapter adapter;

    /**
     * The backend is started before every test, so a test can post to it before any screen is
     * built.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private void open(String phone) throws Exception {
        TestBackend.signIn(phone);
        show();
    }

    private void openAs(RegisterInfo user) {
        TestBackend.signIn(user);
        show();
    }

    /**
     * Builds a fresh main screen and idles once so the card list response has landed before the
     * adapter is read.
     */
    private void show() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        cards = (SwipCardView) main.findViewById(R.id.card_frame);
        adapter = (DynamicCardAdapter) cards.getAdapter();
    }

    /**
     * Position 0 of the adapter's data is the card on top; after a like or pass the next card
     * moves into that slot.
     */
    private int topCardUser() {
        return ((DynamicDetaisModel) adapter.getData().get(0)).userId;
    }

    /**
     * The looper is run one second forward so the swipe's animation and the request it sends both
     * finish before the next assertion.
     */
    private void swipeRight() {
        cards.swipeRight();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void likingBackAUserWhoLikedMeOpensTheMatchScreenAndSendsTheMessage() throws Exception {
        // Seeded user 3 sees user 2 first; liking 2 starts no activity, while liking the next
        // card, user 4, is a mutual like and starts the match screen.
        open("13800000003");
        assertEquals(2, topCardUser());
        swipeRight();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(4, topCardUser());
        swipeRight();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LikeEachOhterActivity.class.getName(), next.getComponent().getClassName());
        final List<String> contacts = new ArrayList<>();
        // The recent-contact query answers through a callback; the idle below lets it run before
        // the list is checked, and the failure callbacks leave the list empty so the assertion
        // fails.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> result) {
                for (RecentContact contact : result) {
                    contacts.add(contact.getContactId());
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        TestBackend.idle();
        assertTrue(contacts.contains("kiki_u4"));
    }

    @Test
    public void aCardReleasedUpAndRightIsStillALike() throws Exception {
        // Records user 4's choice about user 1 before user 1 signs in, so a like back from user 1
        // makes a match.
        JsonObject like = new JsonObject();
        like.addProperty("type", "1");
        like.addProperty("myUserId", "4");
        like.addProperty("userId", "1");
        TestBackend.post("user/app-matchinggame/redisMatchingGameRecord", like);
        open("13800000001");
        assertEquals(4, topCardUser());
        FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getSimpleName());
        // Calls the fragment's dismissal callback directly with the up-and-right direction, the
        // way the card view reports a card released toward the top right, without making a
        // gesture.
        find.onDismissed(SwipCardView.DIRECTION_RIGHT_TOP);
        TestBackend.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LikeEachOhterActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Asks the backend whether me follows other; the tests below read 1 as following and 0 as not.
     */
    private int followState(int me, int other) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("myUserId", me);
        body.addProperty("userId", other);
        return new JsonParser().parse(TestBackend.post("user/app-user/queryFollowState", body))
                .getAsJsonObject().getAsJsonObject("data").get("followState").getAsInt();
    }

    @Test
    public void aFingerDraggedOnTheCardsFaceLikesOrPassesIt() throws Exception {
        // A new user who has a match video of their own, so the deck holds real cards and not only
        // the official card.
        RegisterInfo me = TestBackend.newUser("拖卡片", "head_5.jpg");
        JsonObject video = new JsonObject();
        video.addProperty("userId", me.userId);
        video.addProperty("videoUrl", "pp_video_9.mp4");
        TestBackend.post("user/app-matchinggame/insertMatchingGame", video);
        openAs(me);
        int liked = topCardUser();
        // A slow 230-pixel move to the right likes the top card; a move of -230 passes the next
        // one and takes exactly one card off the adapter.
        FeedFixtures.swipe(cards, 230);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int passed = topCardUser();
        assertNotEquals(liked, passed);
        int left = adapter.getItemCount();
        FeedFixtures.swipe(cards, -230);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left - 1, adapter.getItemCount());
        // Only the like leaves a follow behind; the passed user's state stays 0.
        assertEquals(1, followState(me.userId, liked));
        assertEquals(0, followState(me.userId, passed));
    }

    private FindFragment find() {
        return (FindFragment) main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getSimpleName());
    }

    /** Taps a choice in the sex filter popup; its new list is asked for, not yet shown. */
    private void tapSex(int id) {
        // Opening the popup takes one idle before its dialog can be found in the fragment's child
        // manager by its "TDialog" tag.
        main.findViewById(R.id.title_layout).performClick();
        TestBackend.idle();
        ((TDialog) find().getChildFragmentManager().findFragmentByTag("TDialog")).getView().findViewById(id).performClick();
    }

    /**
     * Same as tapSex, then idles so the reloaded card list is in the adapter.
     */
    private void pickSex(int id) {
        tapSex(id);
        TestBackend.idle();
    }

    private List<Integer> cardGenders() {
        List<Integer> genders = new ArrayList<>();
        for (Object card : adapter.getData()) {
            genders.add(((DynamicDetaisModel) card).gender);
        }
        return genders;
    }

    @Test
    public void theSexFilterReloadsTheCards() throws Exception {
        // Seeded user 2 first sees no cards of gender 0; "all" brings both 0 and 1, and "man"
        // brings none of gender 1.
        open("13800000002");
        assertFalse(cardGenders().isEmpty());
        assertFalse(cardGenders().contains(0));
        pickSex(R.id.sex_all);
        assertTrue(cardGenders().contains(0) && cardGenders().contains(1));
        pickSex(R.id.sex_man);
        assertFalse(cardGenders().isEmpty());
        assertFalse(cardGenders().contains(1));
    }

    @Test
    public void theOldCardsLeaveTheScreenWhileTheNewFilterLoads() throws Exception {
        open("13800000002");
        assertTrue(cards.getChildCount() > 0);
        // No idle follows the tap, so the new list has not arrived yet; the forced measure and
        // layout at the current size make the card view redraw from the adapter as it is now.
        tapSex(R.id.sex_all);
        cards.measure(View.MeasureSpec.makeMeasureSpec(cards.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cards.getHeight(), View.MeasureSpec.EXACTLY));
        cards.layout(cards.getLeft(), cards.getTop(), cards.getRight(), cards.getBottom());
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void withoutMyMatchVideoTheOfficialCardLeadsToRecording() throws Exception {
        // A new user with no match video gets a single card, the official one from the developer
        // chat account.
        openAs(TestBackend.newUser("新人", "head_5.jpg"));
        assertEquals(1, adapter.getItemCount());
        assertEquals(NimUtil.DEV_ACCOUNT_ID, ((DynamicDetaisModel) adapter.getData().get(0)).yunxinChatId);
        // Tapping the like image on the official card opens the official panel and leaves the card
        // in place instead of removing it.
        cards.getSelectedView().findViewById(R.id.img_xh).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_offical_layout).getVisibility());
        assertEquals(1, adapter.getItemCount());
        main.findViewById(R.id.record_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("record", next.getStringExtra("from"));
    }

    @Test
    public void myMatchVideoIsPlayedOrElseRecorded() throws Exception {
        open("13800000001");
        // Seeded user 1 has a match video, so the button opens the player on that file; the
        // activity is then built from the intent to check that it starts with it.
        main.findViewById(R.id.record_pp_viedeo).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayMyPpVideoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("path").endsWith("/files/pp_video_1.mp4"));
        Robolectric.buildActivity(PlayMyPpVideoActivity.class, next).setup();
        // A second, new user without a match video gets the recorder from the same button, with
        // "record" as its from extra.
        openAs(TestBackend.newUser("新人", "head_5.jpg"));
        main.findViewById(R.id.record_pp_viedeo).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("record", next.getStringExtra("from"));
    }
}
