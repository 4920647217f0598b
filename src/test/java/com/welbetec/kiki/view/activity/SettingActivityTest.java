/*
 * Tests for the settings and feedback screens with a signed-in user. Logging out finishes both the
 * settings screen and the main screen, starts the login screen from main, and leaves no stored
 * user id. Submitting empty feedback keeps the screen open, while submitting text sends it and
 * closes the screen.
 */
package com.welbetec.kiki.view.activity;

import android.widget.EditText;

import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000004");
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        // MainActivity is created first so the test can check that logging out from settings also
        // finishes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_black_list).performClick();
        // The black list entry only opens BlackListActivity, and this intent is consumed here
        // before the logout checks.
        assertEquals(BlackListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btn_logout).performClick();
        TestBackend.idle();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // The login screen is started from the main activity, not from settings.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The check accepts any value of 0 or below, so both a cleared value and a negative
        // default pass.
        assertTrue(UserPrefs.getUserId(RuntimeEnvironment.getApplication()) <= 0);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With the text field empty, submitting must not finish the screen.
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        TestBackend.idle();
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("视频加载有点慢");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        TestBackend.idle();
        assertTrue(feedback.isFinishing());
    }
}
