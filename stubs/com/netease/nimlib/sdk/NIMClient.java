// Stand-in for the NIM IM SDK (not served by any registry here): hands out the in-memory IM service for each service interface.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalImService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    /**
     * The SDK's start; the in-memory service needs none, so the stand-in only takes the call.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalImService.get());
    }
}
