/*
 * Stores the VideoBinder handed over on connection and clears it on disconnect, so getBinder
 * returns null before the service connects and after it goes away; callers must check for null.
 */
package com.welbetec.kiki.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps the binder of the bound VideoDownloadService.
 */
public class VideoServiceConnection implements ServiceConnection {
    private VideoDownloadService.VideoBinder binder;

    public VideoDownloadService.VideoBinder getBinder() {
        return binder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a connection bound to VideoDownloadService.
        binder = (VideoDownloadService.VideoBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }
}
