// Stand-in for the Tencent UGC video publisher (an outside upload service, not served by any registry here): uploads the video and its cover with the upload signature.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the video, then the cover, to the video service's upload address (the system property
 * "stub.vod.url", by default the stand-in backend on this machine) with the signature; the service
 * keeps them and answers their addresses. Progress and the result arrive on the main thread.
 */
public class TXUGCPublish {
    private static final String DEFAULT_UPLOAD_URL = "http://127.0.0.1:8089/vod/upload";
    private static final int UPLOAD_FAILED = 1003;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customID) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** 0 once the upload has started; -1 without a signature or a readable video file. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (param == null || param.signature == null || param.signature.isEmpty()
                || param.videoPath == null || !new File(param.videoPath).isFile()) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                publish(param);
            }
        }, "TXUGCPublish").start();
        return 0;
    }

    private void publish(TXUGCPublishTypeDef.TXPublishParam param) {
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        File video = new File(param.videoPath);
        File cover = param.coverPath == null ? null : new File(param.coverPath);
        final long total = video.length() + (cover != null && cover.isFile() ? cover.length() : 0);
        try {
            result.videoURL = upload(param.signature, video, "video/mp4");
            // The id here is the last path segment of the returned address, not an id assigned by
            // the video service.
            result.videoId = result.videoURL.substring(result.videoURL.lastIndexOf('/') + 1);
            // Progress is reported only twice here, after the video and after the cover, where the
            // real publisher reports repeatedly as bytes go out.
            report(video.length(), total);
            if (cover != null && cover.isFile()) {
                result.coverURL = upload(param.signature, cover, "image/jpeg");
                report(total, total);
            }
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
        } catch (IOException e) {
            result.retCode = UPLOAD_FAILED;
            result.descMsg = e.getMessage();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishComplete(result);
                }
            }
        });
    }

    private void report(final long uploaded, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPublishProgress(uploaded, total);
                }
            }
        });
    }

    /** The address the service gives the file. */
    private String upload(String signature, File file, String type) throws IOException {
        // Posts a multipart form to the stub.vod.url address instead of the Tencent Cloud upload
        // flow; a reply without code 1 and data.accessUrl becomes an IOException and retCode 1003.
        HttpUrl url = HttpUrl.parse(System.getProperty("stub.vod.url", DEFAULT_UPLOAD_URL)).newBuilder()
                .addQueryParameter("signature", signature).build();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file)).build();
        Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
        try {
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.optInt("code") != 1) {
                throw new IOException(answer.optString("message"));
            }
            return answer.getJSONObject("data").getString("accessUrl");
        } catch (JSONException e) {
            throw new IOException("HTTP " + response.code());
        } finally {
            response.close();
        }
    }
}
