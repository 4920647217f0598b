/*
 * Signs in user 1, builds the main screen through its lifecycle controller, and checks which tab
 * fragment is showing as each radio button is tapped, including after the activity is recreated.
 * shownTab treats the showing tab as the fragment in the main container that is not hidden, so the
 * tabs are expected to be switched by hiding and showing fragments. The controller is kept so that
 * tearDown can take the screen through the rest of its lifecycle.
 */
package com.welbetec.kiki.view.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.view.fragment.FindFragment;
import com.welbetec.kiki.view.fragment.HomeFragment;
import com.welbetec.kiki.view.fragment.MessageListFragment2;
import com.welbetec.kiki.view.fragment.UserCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestBackend.idle();
    }

    // The message list stops observing IM messages, which the IM stand-in keeps for the whole run.
    @After
    public void tearDown() {
        // The order pause, stop, destroy follows the lifecycle from the resumed state that setup
        // reached.
        controller.pause().stop().destroy();
    }

    /**
     * Returns null when no fragment in the container is visible, and null then fails every
     * equality check below.
     */
    private Class<?> shownTab() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_fragment_container && !fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    private void tap(int tabId) {
        ((RadioButton) main.findViewById(tabId)).performClick();
        TestBackend.idle();
    }

    @Test
    public void theFourTabsSwitch() {
        assertEquals(FindFragment.class, shownTab());
        tap(R.id.main_tab_home);
        assertEquals(HomeFragment.class, shownTab());
        tap(R.id.main_tab_message);
        assertEquals(MessageListFragment2.class, shownTab());
        tap(R.id.main_tab_user_center);
        assertEquals(UserCenterFragment.class, shownTab());
        tap(R.id.main_tab_find);
        assertEquals(FindFragment.class, shownTab());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_find)).isChecked());
    }

    @Test
    public void theTabsStillSwitchAfterTheActivityIsRecreated() {
        // recreate builds a new instance from the saved state. main must be read again from the
        // controller, or the taps would go to the destroyed instance.
        controller.recreate();
        main = controller.get();
        TestBackend.idle();
        // After recreation the Find tab is showing again, and the restored fragments must still
        // switch when a tab is tapped.
        assertEquals(FindFragment.class, shownTab());
        tap(R.id.main_tab_home);
        assertEquals(HomeFragment.class, shownTab());
    }
}
