/*
 * Receives the outcome of a request: typed data on success, or a code and message on failure, plus
 * a completion call.
 */
package com.welbetec.kiki.analytics;

/**
 * 请求
 */
public interface ResultCallback<T> {
    void onComplete();

    void onSuccess(T data);

    void onFailure(int code, String message);
}
