// Stand-in for the NIM IM SDK (not served by any registry here): the pending answer of a call that could be aborted (login).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
