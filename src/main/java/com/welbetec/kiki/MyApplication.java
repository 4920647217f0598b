/*
 * Starts the app's shared services once per process and exposes them through static state.
 * onCreate stores the instance first, records the screen size, then initialises Fresco, the NIM
 * chat SDK with a parser for custom attachments, JPush and Umeng analytics. Screens read the
 * static getters and flags afterwards.
 */
package com.welbetec.kiki;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.umeng.commonsdk.UMConfigure;
import com.welbetec.kiki.constant.ThirdPartyKeys;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.widget.CustomAttachmentParser;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: starts the image pipeline, the IM service (with the app's custom chat
 * messages), push and analytics, and holds the app-wide flags the screens share and the backend's
 * address.
 */
public class MyApplication extends Application {

    /**
     * The setting that points the app at its backend; without it, the backend on this machine.
     */
    public static final String BASE_URL_KEY = "releaseBASE_URL";
    private static final String LOCAL_BASE_URL = "http://127.0.0.1:8089/";

    /**
     * Set in onCreate; getInstance, getContext and getBaseUrl return or use null before that runs.
     */
    private static MyApplication instance;

    /**
     * Plain static flags shared between screens; they are not saved, so they start false again
     * whenever the process restarts.
     */
    public static boolean danmakuOn;
    public static boolean focusPageShowing;
    public static boolean isDebugMode;
    public static boolean permissionsGranted;
    /**
     * Captured once at startup, so they keep the size the display had when the app started.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Reads the setting on every call, so a changed backend takes effect on the next request; the
     * stored value must be a String or the cast throws.
     */
    public static String getBaseUrl() {
        return (String) Prefs.getValue(instance, BASE_URL_KEY, LOCAL_BASE_URL);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Fresco.initialize(this);
        // The custom parser is registered right after init so messages carrying the app's own
        // attachments can be decoded.
        NIMClient.init(this, null, null);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
        JPushInterface.init(this);
        UMConfigure.init(this, ThirdPartyKeys.appKeyOne, "kiki", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
