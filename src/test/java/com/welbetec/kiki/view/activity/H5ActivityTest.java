/*
 * Drives two web-page screens from a bare launcher activity and checks the URL each one's WebView
 * was asked to load. It then calls the H5 screen's JavaScript bridge directly, as page script
 * would. Each bridge call is checked by the intent it starts on the H5 screen, and each
 * getNextStartedActivity read consumes one intent in order. Setup starts the test backend and
 * signs in the account that the bridge later reports as user 3.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.web.JsBridge;
import com.welbetec.kiki.web.JsBridgeName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    /**
     * A plain activity whose only job is to be the context the start helpers launch from. Its
     * shadow records the intent each helper builds, and the screens are then built from those
     * intents.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("13800000003");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.webView);
    }

    @Test
    public void theAgreementAndH5PagesLoadTheirPageAndTheH5PageAnswersItsBridge() throws Exception {
        AgreementActivity.start(from, "https://web.example/rules.html", "规则");
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("https://web.example/rules.html", shadowOf(web(agreement)).getLastLoadedUrl());

        QueryPopupBean popup = new QueryPopupBean();
        popup.setType(5);
        popup.setH5Url("https://web.example/activity/summer.html");
        popup.setTitle("夏日挑战");
        H5Activity.start(from, popup);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("https://web.example/activity/summer.html", shadowOf(web(h5)).getLastLoadedUrl());
        // The bridge is fetched as the interface registered under the ACTIVE name, so the calls
        // below run the bridge's Java side without any page script.
        JsBridge bridge = (JsBridge) shadowOf(web(h5)).getJavascriptInterface(JsBridgeName.ACTIVE.getValue());

        // initData answers with a JSON string whose userId must match the account signed in during
        // setup.
        JsonObject user = new JsonParser().parse(bridge.initData()).getAsJsonObject();
        assertEquals(3, user.get("userId").getAsInt());
        // Each bridge call is checked by reading the H5 screen's next started intent, so the reads
        // must follow the calls in the same order.
        bridge.openActivity("1");
        Intent record = shadowOf(h5).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("qa_first", record.getStringExtra("from"));
        bridge.openPickVideo("https://web.example/picked.mp4");
        Intent play = shadowOf(h5).getNextStartedActivity();
        assertEquals(ShortVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://web.example/picked.mp4", play.getStringExtra("path"));
        // Checked by absence: this call must start nothing, so the queue that the two previous
        // reads left empty stays empty.
        bridge.changePickState(1);
        assertNull(shadowOf(h5).getNextStartedActivity());
    }
}
