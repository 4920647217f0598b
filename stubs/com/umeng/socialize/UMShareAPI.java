// Stand-in for the Umeng share SDK (not served by any registry here): shares here open no other app, so there is no result to take back;
// a sign-in answers the platform's user of this install (an openid kept per platform, and a nickname), as the platform app would.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * onError and onCancel never run here, and the map holds only openid and a name made of a
     * fixed prefix plus the openid's first four characters, where the real SDK's map carries more
     * profile keys.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        SharedPreferences accounts = activity.getSharedPreferences("umeng_platform_users", Context.MODE_PRIVATE);
        String openid = accounts.getString(platform.getName(), null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString(platform.getName(), openid).apply();
        }
        final Map<String, String> user = new HashMap<>();
        user.put("openid", openid);
        user.put("name", (platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户") + openid.substring(0, 4));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, user);
            }
        });
    }
}
