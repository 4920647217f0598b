/*
 * Checks the popups that the Find tab raises inside MainActivity: the advert dialog and where
 * tapping it leads for each popup type, the update dialog with its download and install, and the
 * guide path for new users. Tests sign in against TestBackend, build MainActivity, then search
 * FindFragment's child fragments for a dialog view by id. tapAdvert bypasses the backend by
 * handing a built QueryPopupBean straight to onPopupLoaded. Started activities and services are
 * read from Robolectric shadows, and DownloadService is driven by hand because Robolectric does
 * not run started services on its own.
 */
package com.welbetec.kiki.view.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welbetec.kiki.R;
import com.welbetec.kiki.TestBackend;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.service.DownloadService;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.view.activity.AgreementActivity;
import com.welbetec.kiki.view.activity.H5Activity;
import com.welbetec.kiki.view.activity.LabelMainActivity;
import com.welbetec.kiki.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPopupTest {
    /**
     * Kept so a test can build URLs against the stub server's base URL.
     */
    private BackendServer backend;
    private Application app;
    private MainActivity main;
    private FindFragment find;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the Find tab of a user who has seen its guide, so it asks for the popup at once. */
    private void open(String phone) throws Exception {
        int userId = TestBackend.signIn(phone).userId;
        Prefs.setFindInitialized(app, userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getSimpleName());
    }

    /** The view of the last dialog on the Find tab that holds {@code id}, or null. */
    private View dialogView(int id) {
        View found = null;
        for (Fragment dialog : find.getChildFragmentManager().getFragments()) {
            // Dialogs whose view is not yet created are skipped. Because found is overwritten on
            // each match, the newest of several stacked dialogs wins.
            if (dialog.getView() != null && dialog.getView().findViewById(id) != null) {
                found = dialog.getView().findViewById(id);
            }
        }
        return found;
    }

    /**
     * Returns null when the tap starts no activity. Each call adds another advert dialog, and
     * dialogView returns the last one, so the click lands on this popup rather than on one shown
     * earlier.
     */
    private Intent tapAdvert(int type, String h5Url, String title) {
        QueryPopupBean popup = new QueryPopupBean();
        popup.setType(type);
        popup.setH5Url(h5Url);
        popup.setTitle(title);
        find.onPopupLoaded(popup);
        TestBackend.idle();
        dialogView(R.id.home_advert_img).performClick();
        TestBackend.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theAdvertOpensTheLabelPageTheAgreementOrAnH5Page() throws Exception {
        // The backend's own popup for phone 13800000002 is a label advert. Tapping it passes a
        // LabelInfo with id 1 and name 城市日落.
        open("13800000002");
        dialogView(R.id.home_advert_img).performClick();
        Intent label = shadowOf(main).getNextStartedActivity();
        assertEquals(LabelMainActivity.class.getName(), label.getComponent().getClassName());
        LabelInfo info = label.getParcelableExtra("label_info");
        assertEquals(1, info.getLabelId());
        assertEquals("城市日落", info.getLabelName());

        // Type 3 opens AgreementActivity with h5Url as its url extra; type 5 opens H5Activity with
        // the title.
        Intent agreement = tapAdvert(3, "https://web.example/rules.html", "规则");
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://web.example/rules.html", agreement.getStringExtra("url"));
        Intent h5 = tapAdvert(5, "https://web.example/activity/summer.html", "夏日挑战");
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("夏日挑战", h5.getStringExtra("title"));
    }

    @Test
    public void anAdvertOfTypeFourStaysAndALabelAdvertWithoutItsNameOpensNothing() throws Exception {
        open("13800000003");
        // Type 4 starts nothing and its dialog stays on screen. Type 2 with no title or URL also
        // starts nothing.
        assertNull(tapAdvert(4, null, null));
        assertTrue(dialogView(R.id.home_advert_img).isShown());
        assertNull(tapAdvert(2, null, null));
    }

    @Test
    public void theUpdateIsOfferedAndDownloaded() throws Exception {
        open("13800000004");
        // Phone 13800000004 is offered an update, and confirming it starts DownloadService with an
        // apkUrl extra.
        dialogView(R.id.version_confirm).performClick();
        TestBackend.idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The service is created and given one start command by hand, with flags 0 and start id 1.
        // idle() then lets the download finish.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        TestBackend.idle();
        // The same URL is fetched again with OkHttp so that the saved apk/kiki.apk can be compared
        // byte for byte with what the server serves.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(download.getStringExtra("apkUrl")).build())
                .execute().body().bytes();
        assertTrue(Arrays.equals(served, Files.readAllBytes(new File(app.getExternalFilesDir("apk"), "kiki.apk").toPath())));
        // Once the file is written, an ACTION_VIEW intent with the APK MIME type is expected as
        // the install step.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aNewUserTappingTheGuideGetsOneUpdateDialog() throws Exception {
        // Unlike open(), the guide is not marked as seen here, so the popup waits for the tap on
        // the guide's sure_tv.
        TestBackend.signIn(TestBackend.newUser("看引导", "head_5.jpg"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getSimpleName());
        dialogView(R.id.sure_tv).performClick();
        TestBackend.idle();
        // Counts every dialog holding version_confirm rather than using dialogView, which returns
        // only one match, so a doubled update dialog would fail the test.
        int updates = 0;
        for (Fragment dialog : find.getChildFragmentManager().getFragments()) {
            if (dialog.getView() != null && dialog.getView().findViewById(R.id.version_confirm) != null) updates++;
        }
        assertEquals(1, updates);
    }

    @Test
    public void noUpdateIsOfferedForTheSameVersionAndAMissingFileIsNotInstalled() throws Exception {
        JsonObject version = new Gson().fromJson(TestBackend.post("user/app-user/queryVersion", new JsonObject()), JsonObject.class);
        // The installed versionCode is set equal to the server's, so the versions match and no
        // update dialog is expected.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode =
                version.getAsJsonObject("data").get("versionCode").getAsInt();
        open("13800000001");
        assertNull(dialogView(R.id.version_confirm));

        // Points the service at files/none.apk. It is expected to start no install and to stop
        // itself.
        Intent download = new Intent(app, DownloadService.class).putExtra("apkUrl", backend.baseUrl() + "files/none.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        TestBackend.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
