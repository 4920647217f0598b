package com.welbetec.kiki.util;

import android.graphics.Rect;
import android.view.View;

/**
 * {@link #getVisibleArea(View)}：此方法将返回任意view可见的百分比，
 * 如果整个的view都得到可见，则返回<code>100</code>。 基于getLocalVisibleRect()。
 */
public class ViewVisibilityUtils {
    /**
     * One Rect shared by all calls, so use this from a single thread, such as the UI thread.
     */
    private static final Rect VISIBLE_RECT = new Rect();

    /**
     * Returns the percentage of the given view that is currently visible on
     * the screen. Returns 100 if the entire view is on-screen.
     */
    public static int getVisibleArea(final View v) {
        if (!v.getLocalVisibleRect(VISIBLE_RECT)) {
            return 0;
        }

        final int height = v.getHeight();

        // Example: height 200 with top 50 gives 75.
        if (isTopVisible()) {
            return 100 * (height - VISIBLE_RECT.top) / height;
        }

        // Example: height 200 with bottom 120 gives 60.
        if (isBottomVisible(height)) {
            return 100 * VISIBLE_RECT.bottom / height;
        }

        return 100;
    }

    private static boolean isBottomVisible(final int height) {
        return VISIBLE_RECT.bottom > 0 && VISIBLE_RECT.bottom < height;
    }

    private static boolean isTopVisible() {
        return VISIBLE_RECT.top > 0;
    }
}
