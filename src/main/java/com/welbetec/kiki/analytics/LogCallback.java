/*
 * Receives a log key followed by any number of string arguments.
 */
package com.welbetec.kiki.analytics;

public interface LogCallback {
    void onLog(String key, String... args);
}
