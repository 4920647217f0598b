/*
 * Fetches a remote properties file to find the app's base URL, trying the servers in
 * SERVER_ADDRESSES one after another. Each call to fetchAddress starts one asynchronous OkHttp
 * request. On success it saves the body to a file in the app's external files directory, reads
 * BASE_URL from it and stores the value in Prefs. If the network call fails, the key is missing,
 * or anything throws, it calls itself with the next index until the list runs out.
 */
package com.welbetec.kiki.util;

import android.os.Environment;
import android.util.Log;

import com.welbetec.kiki.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddressFetcher {

    /**
     * Tried in array order. Every entry ends in the same file name, so every attempt writes to one
     * local file.
     */
    private static final String[] SERVER_ADDRESSES = new String[]{
            "https://server1.example:9000/address3.properties",
            "https://server2.example:9000/address3.properties",
            "https://server3.example:9000/address3.properties",
            "https://server4.example:9000/address3.properties",
            "https://server5.example:9000/address3.properties",
            "https://server6.example:9000/address3.properties",
            "https://server7.example:9000/address3.properties",
            "https://server8.example:9000/address3.properties",
            "https://server9.example:9000/address3.properties",
            "https://server10.example:9000/address3.properties"
    };

    /**
     * Returns at once and the result arrives in Prefs later. index must be 0 to length-1, or the
     * array access throws before any request is sent.
     */
    public static void fetchAddress(final int index) {
        // Appending the current time makes each request URL distinct.
        String url = SERVER_ADDRESSES[index] + "?time=" + System.currentTimeMillis();
        System.currentTimeMillis();
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on OkHttp's background thread, not the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // For example, a failure at index 0 tries 1, and so on up to 9. There 9+1 is not
                // below 10, so the chain ends with nothing stored and nothing reported to the
                // caller.
                if (index + 1 < SERVER_ADDRESSES.length) {
                    fetchAddress(index + 1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FileInputStream inputStream = null;
                okio.BufferedSink bufferedSink = null;
                File file = null;
                try {
                    // 储存下载文件的目录
                    Environment.getExternalStorageDirectory().getAbsolutePath();
                    File downloadedFile = MyApplication.getContext().getExternalFilesDir("address");
                    if (!downloadedFile.exists()) {
                        downloadedFile.mkdirs();
                    }
                    // The name after the last slash gives "address3.properties" for every server.
                    file = new File(downloadedFile.getAbsolutePath(), SERVER_ADDRESSES[index].substring(SERVER_ADDRESSES[index].lastIndexOf("/") + 1));
                    bufferedSink = okio.Okio.buffer(okio.Okio.sink(file));

                    okio.BufferedSource source = response.body().source();

                    // The whole body goes to disk before parsing, replacing whatever an earlier
                    // attempt wrote.
                    bufferedSink.writeAll(source);
                    bufferedSink.close();
                    inputStream = new FileInputStream(file);
                    // 使用Properties类来加载属性文件
                    Properties props = new Properties();
                    props.load(inputStream);
                    // 获取属性值
                    String value = props.getProperty("BASE_URL");
                    Log.e("******", "baseUrl:" + value);
                    // A file without BASE_URL is treated like a failed server.
                    if (value == null) {
                        if (index + 1 < SERVER_ADDRESSES.length) {
                            fetchAddress(index + 1);
                        }
                        return;
                    }
                    // Only this path stores a value, and it ends the chain: no later server is
                    // tried.
                    Prefs.putValue(MyApplication.getContext(), "releaseBASE_URL", value);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (index + 1 < SERVER_ADDRESSES.length) {
                        fetchAddress(index + 1);
                    }
                    return;
                } finally {
                    // 关闭流
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                }

            }
        });
    }
}
