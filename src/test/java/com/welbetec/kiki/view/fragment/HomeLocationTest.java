/*
 * Checks that opening the home tab reads the device's location and stores it on the user's backend
 * record. A GPS fix is planted as the last known location before MainActivity is built, then the
 * home tab is clicked. queryUserInfo must return the same latitude and longitude within 1e-6.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.FeedFixtures;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeLocationTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @Test
    public void theHomeTabLocatesMeAndSendsMyLocation() throws Exception {
        String me = FeedFixtures.newUser("定位");
        int myId = FeedFixtures.userId(me);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is planted before the activity is built so that it is already there whenever the
        // home tab asks for a location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        TestBackend.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        ((RadioButton) main.findViewById(R.id.main_tab_home)).performClick();
        TestBackend.idle();

        JsonObject query = new JsonObject();
        query.addProperty("userId", myId);
        JsonObject user = new JsonParser().parse(TestBackend.post("user/app-user/queryUserInfo", query))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(31.2304, user.get("latitude").getAsDouble(), 1e-6);
        assertEquals(121.4737, user.get("longitude").getAsDouble(), 1e-6);
    }
}
