/*
 * Reads device facts (ANDROID_ID and the app's version code), works around Android 8.0's
 * orientation check, and opens system settings screens. The two workaround methods go together:
 * shouldApplyWorkaround tests the window theme, then applyWorkaround clears the requested
 * orientation through reflection.
 */
package com.welbetec.kiki.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.Settings;

import java.lang.reflect.Field;

/**
 * What the app needs to know about the device it runs on.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        // ANDROID_ID is read from Settings.Secure; from Android 8.0 on, its value differs for each
        // app signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        try {
            // If the package lookup fails, 0 is returned, which cannot be told apart from a real
            // version code of 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Android 8.0 refuses a fixed orientation on a translucent or floating activity; such an
     * activity needs the workaround below.
     */
    public static boolean shouldApplyWorkaround(Activity activity) {
        // Attribute ids in ascending order, as obtainStyledAttributes expects.
        TypedArray array = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        // Either attribute counts, and an attribute the theme does not define reads as false.
        boolean translucent = array.getBoolean(0, false) || array.getBoolean(1, false);
        // A TypedArray must be recycled after use.
        array.recycle();
        return translucent;
    }

    /**
     * Clears the activity's requested orientation before it is checked in onCreate.
     */
    public static void applyWorkaround(Activity activity) {
        try {
            // mActivityInfo is a private framework field found by reflection; if it is missing or
            // inaccessible, the exception is only printed and the orientation stays as set.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            // The ActivityInfo object is changed in place, which is what clears the activity's
            // requested orientation.
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's page in the system settings (permissions).
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the system location settings.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
