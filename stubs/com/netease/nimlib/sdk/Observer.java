// Stand-in for the NIM IM SDK (not served by any registry here): a listener for events the IM service announces.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
