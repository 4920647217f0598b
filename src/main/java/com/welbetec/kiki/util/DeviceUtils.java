/*
 * Answers two questions about the status bar from Build.VERSION.SDK_INT alone, without checking
 * the device.
 */
package com.welbetec.kiki.util;

import android.os.Build;

/**
 * What the device's status bar can do.
 */
public class DeviceUtils {

    /**
     * A translucent status bar that content can draw under exists from Android 4.4.
     */
    public static boolean isImmersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Dark status bar icons exist from Android 6.0; before that they cannot be asked for.
     */
    public static boolean isDarkStatusBarUnsupported() {
        // The sense is negative: true means the device runs below Android 6.0.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
