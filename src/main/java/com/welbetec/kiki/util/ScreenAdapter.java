/*
 * Rescales display density so that the screen width always spans 360 dp, for the application and
 * for one activity. On its first call, adaptDensity saves the system density and scaled density
 * and registers a callback that refreshes the scaled density after font changes. Every call then
 * writes the derived density, scaled density and densityDpi into both DisplayMetrics objects.
 * Views inflated after the call measure dp against the new values.
 */
package com.welbetec.kiki.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

/**
 * 按360宽度的屏幕适配方案
 */


public class ScreenAdapter {
    private static final int DESIGN_WIDTH = 180 * 2;
    private static float baseDensity;
    private static float baseScaledDensity;

    public static void adaptDensity(@NonNull final Activity activity, @NonNull final Application application) {
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        // The zero check makes the capture and the callback registration happen once per process.
        // Later calls reuse the original system values.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }

        // Example: a width of 1080 px gives density 3.0 and densityDpi 480. If the system density
        // was 2.75 with scaledDensity 3.025, the font ratio of 1.1 is kept, giving scaledDensity
        // 3.3.
        final float targetDensity = displayMetrics.widthPixels / (float) DESIGN_WIDTH;
        final float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        final int targetDensityDpi = (int) (160 * targetDensity);
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
