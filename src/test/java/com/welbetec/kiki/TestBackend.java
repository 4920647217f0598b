package com.welbetec.kiki;

import com.welbetec.kiki.util.Prefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.backend.BackendServer;

/**
 * Starts the stand-in backend once for the test run and points the app's base-URL setting at it.
 * RxJava's background schedulers run in line, so a request has answered once the main looper is
 * idle.
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        Prefs.putValue(RuntimeEnvironment.getApplication(), MyApplication.BASE_URL_KEY, server.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        return server;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
