/*
 * Downloads a URL into a file created by the image library's FileUtils.createCropFile, on a new
 * thread, once storage permission is granted. downloadToCache does the blocking HTTP read and the
 * copy. downloadFile reports the absolute path through DownloadCallback, or calls onFailure when
 * no file was produced or it holds 10 bytes or fewer.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    private static String TAG = "l";

    public static void downloadFile(Context context, String url, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The permission request is made from the worker thread. The callback runs on
                // whatever thread PermissionUtils invokes onGranted on, so it is not necessarily
                // the main thread.
                PermissionUtils.requestStoragePermission(context, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            File file = downloadToCache(context, url);
                            if (file != null) {
                                Log.e("文件", file.getAbsolutePath());
                            }
                            // Files of 10 bytes or fewer are treated as failed downloads.
                            if (file != null && file.length() > 10) {
                                callback.onSuccess(file.getAbsolutePath());
                            } else {
                                callback.onFailure();
                            }
                        } catch ( Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        }).start();

    }

    private static File downloadToCache(Context context, String downUrl)
            throws Exception {

        File f = null;
        URL url = new URL(downUrl);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        if (httpConn == null) {
            Log.i(TAG, "open connection failed.");
        }
        // Any status of 300 or above, redirects included, ends the download with null.
        if (httpConn.getResponseCode() >= 300) {
            httpConn.disconnect();

            Log.w(TAG, "dz[httpURLConnectionGet 300]");
            return null;
        }
        InputStream is = httpConn.getInputStream();
        Log.e("文件",httpConn.getContentLength()+"@@@");


        f = com.yongchun.library.utils.FileUtils.createCropFile(context);
        FileOutputStream fos = new FileOutputStream(f);
        BufferedInputStream bis = new BufferedInputStream(is);

        // Copies the body in 1024-byte chunks until read returns -1, writing only the len bytes
        // actually read.
        byte[] buf = new byte[1024];
        int len = -1;
        while ((len = bis.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }

        fos.close();
        bis.close();
        is.close();
        httpConn.disconnect();
        return f;
    }

    /**
     * Receives the result of downloadFile. onSuccess gets the absolute path of the saved file.
     */
    public interface DownloadCallback {
        void onSuccess(String filename);

        void onFailure();
    }


}
