/*
 * Receives one key and one value string per onPair call.
 */
package com.welbetec.kiki.analytics;

public abstract interface KeyValueCallback {
    public abstract void onPair(String key, String value);
}
