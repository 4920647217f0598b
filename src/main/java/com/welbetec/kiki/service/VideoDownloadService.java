/*
 * Offers a VideoBinder whose startDownload queues a video URL with the system DownloadManager,
 * which does the transfer itself and shows a notification during and after it. The service holds
 * nothing but the binder, so it does nothing until a client binds and calls startDownload.
 */
package com.welbetec.kiki.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

/**
 * Saves a video to the device's camera folder through the system's download manager; bound by the
 * players, which hand it the video's address.
 */
public class VideoDownloadService extends Service {

    public class VideoBinder extends Binder {
        public void startDownload(String videoUrl) {
            Uri uri = Uri.parse(videoUrl);
            // The saved file takes the URL's last path segment as its name, e.g. ".../v/abc.mp4"
            // is saved as DCIM/abc.mp4.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, uri.getLastPathSegment())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
    }

    private final VideoBinder binder = new VideoBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
