/*
 * Prepares the Robolectric process to talk to the local BackendServer. start() creates the server
 * once; on every call it rewrites the app's URL prefs, grants permissions, and makes RxJava io and
 * new-thread work and AsyncTasks run on the calling thread. Because of this, any request the app
 * makes completes during idle(). post() lets tests call the server directly, and signIn and
 * newUser store users as a finished login does. Every other method here reads the server field, so
 * start() must run first.
 */
package com.welbetec.kiki;

import android.Manifest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.presenter.AddressPresenter;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.PasswordUtil;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.UserPrefs;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.backend.BackendServer;

/**
 * Starts the stand-in backend once for the test run and points the app's base-URL and
 * reverse-geocode settings at it.
 * RxJava's background schedulers and AsyncTasks run in line, so a request has answered once the
 * main looper is idle.
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            // Port 0 lets the system pick a free port, and baseUrl() carries whichever port was
            // chosen.
            server = BackendServer.start(0);
        }
        // Written on every call, not only when the server is created, because Robolectric gives
        // each test a fresh application whose prefs start empty.
        Prefs.putValue(RuntimeEnvironment.getApplication(), MyApplication.BASE_URL_KEY, server.baseUrl());
        Prefs.putValue(RuntimeEnvironment.getApplication(), AddressPresenter.GEOCODE_URL_KEY, server.baseUrl() + "v3/geocode/regeo");
        // The video publisher stand-in uploads to the stand-in's video service.
        System.setProperty("stub.vod.url", server.baseUrl() + "vod/upload");
        // The device's user has allowed what the app asks for.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Trampoline runs each task on the thread that schedules it, so app code that subscribes
        // on io or newThread runs synchronously on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Background tasks (AndPermission's grant check) also run in line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Posts a request to the stand-in as another client would, and answers its envelope's data.
     */
    public static String post(String route, JsonObject body) throws IOException {
        // Runs synchronously with a fresh client and returns the whole response body as text, with
        // code and data together.
        Request request = new Request.Builder().url(server.baseUrl() + route)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Saves a seed user as the app's logged-in user and logs it in to IM, as a finished login
     * leaves it.
     */
    public static RegisterInfo signIn(String phone) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("account", phone);
        body.addProperty("password", PasswordUtil.encrypt("123456"));
        // The anonymous TypeToken keeps the generic type Gson needs to build the inner
        // RegisterInfo.
        BaseBean<RegisterInfo> answer = new Gson().fromJson(post("user/app-user/login", body),
                new TypeToken<BaseBean<RegisterInfo>>() { }.getType());
        // The user is stored before NimUtil.login, and idle() then runs whatever that login
        // posted.
        UserPrefs.saveRegisterInfo(RuntimeEnvironment.getApplication(), answer.data);
        NimUtil.login();
        idle();
        return answer.data;
    }

    private static int nextPhone = 1;

    /**
     * Registers a new user (the given nickname and photo) as the register screen does, for a test
     * that needs a user no other test has touched; signIn(user) logs it in.
     */
    public static RegisterInfo newUser(String nickname, String photo) throws IOException {
        while (true) {
            // Separate from the FeedFixtures counter. A value of 1 formats as 13700000001.
            String phone = String.format("1370000%04d", nextPhone++);
            JsonObject code = new JsonObject();
            code.addProperty("phoneNumber", phone);
            post("user/sms/sendSmsCode", code);
            JsonObject body = new JsonObject();
            body.addProperty("account", phone);
            body.addProperty("verification", server.smsCode(phone));
            body.addProperty("password", PasswordUtil.encrypt("123456"));
            body.addProperty("nickname", nickname);
            com.google.gson.JsonArray photos = new com.google.gson.JsonArray();
            photos.add(photo);
            body.add("userPhotos", photos);
            BaseBean<RegisterInfo> answer = new Gson().fromJson(post("user/app-user/addUser", body),
                    new TypeToken<BaseBean<RegisterInfo>>() { }.getType());
            // Any refusal code moves on to the next number.
            if (answer.code == 1) {
                return answer.data;
            }
        }
    }

    /**
     * Stores a user that is already registered without sending a login request, then starts the IM
     * login and lets its queued work run.
     */
    public static void signIn(RegisterInfo user) {
        UserPrefs.saveRegisterInfo(RuntimeEnvironment.getApplication(), user);
        NimUtil.login();
        idle();
    }
}
