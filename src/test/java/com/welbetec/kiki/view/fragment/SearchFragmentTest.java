/*
 * Robolectric tests of user search by kiki number. openSearch builds the main activity, switches
 * to the message tab, taps the message list's title button and takes the newest fragment as the
 * SearchFragment. search types a number, fires the keyboard search action and returns the results
 * list. tearDown destroys the controller that openSearch stores, so every test must call
 * openSearch first.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.view.activity.MainActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Kept so tearDown can pause, stop and destroy the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000005");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    // The search opens from the message list's title.
    private SearchFragment openSearch() {
        // setup() runs the activity through create, start and resume, so its views exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_message)).performClick();
        TestBackend.idle();
        MessageListFragment2 messages = (MessageListFragment2) main.getSupportFragmentManager()
                .findFragmentByTag(MessageListFragment2.class.getSimpleName());
        messages.getView().findViewById(R.id.img_title_operator).performClick();
        TestBackend.idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Relies on the search fragment being the last one added to the fragment manager.
        return (SearchFragment) shown.get(shown.size() - 1);
    }

    private RecyclerView search(SearchFragment search, String kikiNumber) {
        EditText input = (EditText) search.getView().findViewById(R.id.et_search);
        input.setText(kikiNumber);
        // The search is triggered by the editor action, as the keyboard's search key would trigger
        // it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idle();
        return (RecyclerView) search.getView().findViewById(R.id.rclv_searchs);
    }

    @Test
    public void aUserFoundByKikiNumberOpensTheirProfile() {
        SearchFragment search = openSearch();
        RecyclerView results = search(search, "100003");
        // Row 0's holder exists only if the results list has bound it after the search reply.
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mia", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.performClick();
        TestBackend.idle();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Kiki number 100003 belongs to user id 3, which the profile intent must carry.
        assertEquals(3, profile.getIntExtra(AppConstants.ProfileKeys.toUserIdKey, 0));
        // Opening a profile also removes the search fragment.
        assertFalse(search.isAdded());
    }

    @Test
    public void anUnknownKikiNumberAfterAHitShowsOnlyTheEmptyView() {
        SearchFragment search = openSearch();
        // A hit comes first, so the check below proves the earlier results are cleared rather than
        // kept.
        search(search, "100002");
        RecyclerView results = search(search, "888888");
        assertEquals(1, results.getAdapter().getItemCount());
        // The one remaining item has no tv_name, which marks it as the empty view and not a user
        // row.
        assertNull(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name));
    }
}
