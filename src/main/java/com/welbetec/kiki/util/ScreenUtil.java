/*
 * Reads sizes from DisplayMetrics, mostly through Resources.getSystem(). That needs no context but
 * reflects the system's configuration, not a given app's; only the context overloads use the app's
 * resources.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size, status bar height and dp conversions, read from the display metrics.
 */
public class ScreenUtil {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height in px, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which is why the method falls back
        // to 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * dp to whole px, rounded.
     */
    public static int dp2px(float dp) {
        // e.g. 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dpToPx(dp));
    }

    public static float dpToPx(float dp) {
        // Multiplies by density, the number of px per dp, e.g. 1.5 on an hdpi screen.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
