/*
 * Scales a bitmap by one factor using Bitmap.createScaledBitmap with filtering.
 */
package com.welbetec.kiki.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * A copy of the bitmap with both sides multiplied by scale (at least 1 px each).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Rounding can reach 0 for small factors, e.g. 3 px times 0.1 rounds to 0, which max lifts
        // to 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
