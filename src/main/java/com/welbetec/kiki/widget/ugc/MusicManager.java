/*
 * Downloads background music tracks with the shared OkHttp client into files/bgm. Each track's
 * file name comes from the track name and a hash of its URL, so addMusicModels can find earlier
 * downloads by that same name. Data is written to a ".part" file first and then renamed to the
 * target, so a file at the target path only ever holds a complete download. The listener is read
 * fresh for each report. Progress 0 is sent on the calling thread, and every later report comes
 * from the OkHttp callback thread.
 */
package com.welbetec.kiki.widget.ugc;

import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.bean.TCBGMInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads background music into the app's files ("bgm" folder), one file per track, and reports
 * progress (0..100), success with the local path, or failure to its listener from the download
 * thread.
 */
public class MusicManager {
    private static MusicManager instance;

    /**
     * Volatile because it is set by callers and read on the download thread.
     */
    private volatile MusicDownloadListener downloadListener;

    public interface MusicDownloadListener {
        void onDownloadSuccess(int position, String localPath);

        void onDownloadFailed(int position, String localPath);

        void onDownloadProgress(int position, int progress);
    }

    private MusicManager() {
    }

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    public void setDownloadListener(MusicDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Marks the tracks whose file is already downloaded, so they play without a new download.
     */
    public void addMusicModels(List<TCBGMInfo> models) {
        if (models == null) {
            return;
        }
        for (TCBGMInfo info : models) {
            if (info.musicUrl == null) {
                continue;
            }
            File file = fileFor(info.musicName, info.musicUrl);
            if (file.isFile()) {
                info.localPath = file.getAbsolutePath();
                info.status = TCBGMInfo.STATE_DOWNLOADED;
            }
        }
    }

    /**
     * Starts downloading url; position is handed back in every report.
     */
    public void download(String name, final int position, String url, String authorName) {
        // Progress 0 is always reported first, even when the download then fails at once.
        reportProgress(position, 0);
        if (url == null) {
            // With no URL there is no file name, so the failure reports an empty path.
            reportFailed(position, "");
            return;
        }
        final File target = fileFor(name, url);
        Request request;
        try {
            // OkHttp's url() throws IllegalArgumentException for a malformed URL. That case is
            // reported as a failure rather than thrown to the caller.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            reportFailed(position, target.getAbsolutePath());
            return;
        }
        HttpManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailed(position, target.getAbsolutePath());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Bytes go to target plus ".part". A failed or interrupted download therefore
                // never leaves a file at the path that addMusicModels treats as downloaded.
                File part = new File(target.getPath() + ".part");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // Non-2xx responses and responses without a body take the same failure
                        // path as I/O errors.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Progress is then never
                    // reported beyond the first 0.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Example: 4096 of 8192 bytes gives 50. A value is reported only
                                // when it differs from the last one, so there are at most 100
                                // progress calls.
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    reportProgress(position, progress);
                                }
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // An earlier copy is removed so the rename does not run into an existing file.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move " + part);
                    }
                    MusicDownloadListener listener = downloadListener;
                    if (listener != null) {
                        listener.onDownloadSuccess(position, target.getAbsolutePath());
                    }
                } catch (IOException e) {
                    // The partial file is removed, so a retry starts from empty.
                    part.delete();
                    reportFailed(position, target.getAbsolutePath());
                } finally {
                    // Closing the response also releases its body stream on both the success and
                    // the failure path.
                    response.close();
                }
            }
        });
    }

    private void reportProgress(int position, int progress) {
        MusicDownloadListener listener = downloadListener;
        if (listener != null) {
            listener.onDownloadProgress(position, progress);
        }
    }

    private void reportFailed(int position, String localPath) {
        MusicDownloadListener listener = downloadListener;
        if (listener != null) {
            listener.onDownloadFailed(position, localPath);
        }
    }

    /**
     * The local file of a track: its name plus a hash of its url, keeping the url's extension.
     */
    private File fileFor(String name, String url) {
        File dir = new File(MyApplication.getContext().getFilesDir(), "bgm");
        dir.mkdirs();
        String path = url;
        // The query is dropped before looking for an extension, so "…/a.m4a?x=1" keeps ".m4a".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String extension = ".mp3";
        int dot = path.lastIndexOf('.');
        // An extension is kept only if its dot comes after the last slash and it has at most 4
        // characters after the dot. "…/play" and "…/file.backup" both fall back to ".mp3".
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            extension = path.substring(dot);
        }
        // Path separators, characters that are illegal on common file systems, and whitespace all
        // become underscores.
        String safeName = name == null ? "bgm" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        // The hash covers the full URL, query included, so two URLs for the same name map to
        // different files.
        return new File(dir, safeName + "_" + Integer.toHexString(url.hashCode()) + extension);
    }
}
