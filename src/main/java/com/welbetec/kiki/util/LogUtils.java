/*
 * Sends info and debug lines to Android's Log under the tag "kiki"; debug and d do the same thing.
 */
package com.welbetec.kiki.util;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public class LogUtils {
    private static final String TAG = "kiki";

    /**
     * Writes at info level; the other two write at debug level.
     */
    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
