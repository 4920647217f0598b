// Stand-in for the NIM IM SDK (not served by any registry here): hands out the in-memory IM service for each service interface.
package com.netease.nimlib.sdk;

import com.netease.nimlib.LocalImService;

public class NIMClient {

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalImService.get());
    }
}
