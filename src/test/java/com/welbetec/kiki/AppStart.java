/*
 * Runs as a JUnit test under Robolectric with native graphics. It starts the local BackendServer
 * through TestBackend, builds whatever activity the package manager names as the launcher, and
 * lets the main looper settle. It then lays the window out at 720 by 1280, prints its visible
 * texts and writes it as a PNG. TestBackend.start must run before the activity is built, so that
 * the app finds the backend's URL in its prefs.
 */
package com.welbetec.kiki;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.backend.BackendServer;

/**
 * The start command's runner, not a test of a job (`mvn test -Dtest=AppStart`): starts the
 * stand-in backend on this machine, launches the app's launcher activity in Robolectric, prints
 * what the first screen shows and draws it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestBackend.start();
        System.out.println("backend: " + backend.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is looked up by name, so the test follows whatever the manifest
        // declares without naming an activity here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // setup() has already run the activity through onResume. Idling then lets posted work,
        // including request callbacks, run before anything is printed.
        TestBackend.idle();
        System.out.println("first screen: " + launcher.getSimpleName());
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand with exact specs, so the tree is printed
        // and drawn at this fixed 720 by 1280 size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView reports its hint instead. When there is no hint either,
            // String.valueOf prints "null".
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
