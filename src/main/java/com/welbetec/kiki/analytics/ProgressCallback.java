package com.welbetec.kiki.analytics;

public interface ProgressCallback {
    /**
     * Progress is reported as progress out of total, together with a separate loadStatus value.
     */
    void onProgress(int progress, int total, int loadStatus);

    void onStarted();

    void setLoading(boolean isLoading);
}
