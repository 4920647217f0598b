/*
 * Replaces MyApplication for the tests only by adding one call ahead of the inherited onCreate.
 * The call must come first so that the rest of the start runs with it in place.
 */
package com.welbetec.kiki;

import com.facebook.soloader.SoLoader;

/**
 * The host's part of the start: the host has no native library folder for Fresco's SoLoader, so
 * SoLoader runs in its test mode; the app's own start runs unchanged.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
