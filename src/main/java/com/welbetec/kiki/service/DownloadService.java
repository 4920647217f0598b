/*
 * Downloads an APK from the URL in the "apkUrl" extra into the app's external "apk" folder,
 * whether the service is started or bound, and then opens the package installer. The transfer runs
 * on an RxJava io thread and emits whole percentages. These reach, on the main thread, the
 * ProgressCallback that a bound client sets after calling DownloadBinder.getService(). On
 * completion the service posts 100, opens the installer and stops itself; on failure it shows a
 * network error toast and stops. Each onBind or onStartCommand starts its own download into the
 * same file.
 */
package com.welbetec.kiki.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the app update named by the "apkUrl" extra, tells a bound caller the progress in percent,
 * and opens the installer when the file is complete.
 */
public class DownloadService extends Service {

    public interface ProgressCallback {
        void onProgress(Integer progress);
    }

    /**
     * Gives a bound client the service instance so it can set the progress callback.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Null until a client sets one; progress emitted before then is dropped.
     */
    private ProgressCallback progressCallback;

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The download begins on bind, so binding alone starts it.
        download(intent.getStringExtra("apkUrl"));
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        download(intent.getStringExtra("apkUrl"));
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY;
    }

    private void download(final String url) {
        // Every download writes the same file name, overwriting an earlier file.
        final File apk = new File(getExternalFilesDir("apk"), "kiki.apk");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                Request request = new Request.Builder().url(url).build();
                try (Response response = HttpManager.getInstance().getClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // A response without a 2xx status becomes an error, so onError shows the
                        // toast instead of opening the installer.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; then no percentages are
                    // emitted, only the final 100 from onComplete.
                    long total = response.body().contentLength();
                    long done = 0;
                    // -1 never equals a computed percentage, so the first chunk of a known-length
                    // body always emits.
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    int read;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // A value is emitted only when the whole percentage changes, e.g. at
                            // 820,000 of 1,000,000 bytes it emits 82 and then stays silent until
                            // 830,000.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                emitter.onNext(percent);
                            }
                        }
                    }
                }
                // Reached only after both try blocks have closed their streams, so the file is
                // fully written before install.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer progress) {
                postProgress(progress);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.postShort(DownloadService.this, R.string.net_work_error);
                // stopSelf ends the started state; a client that is still bound keeps the service
                // alive until it unbinds.
                stopSelf();
            }

            @Override
            public void onComplete() {
                postProgress(100);
                install(apk);
            }
        });
    }

    private void postProgress(int progress) {
        if (progressCallback != null) {
            progressCallback.onProgress(progress);
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file is handed to the installer through the app's FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        // This MIME type makes the system hand the file to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a service; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        stopSelf();
    }
}
