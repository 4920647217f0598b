/*
 * Handle to a started request that can be cancelled and later asked whether it was cancelled.
 */
package com.welbetec.kiki.analytics;

public interface LoadingCallback {
    void start();

    void cancel();

    boolean isCancelled();
}
