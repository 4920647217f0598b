/*
 * Generic envelope every server reply is read into; callers compare getCode with 1 before using
 * getData, whose type T is chosen per request.
 */
package com.welbetec.kiki.bean;

/**
 * The server's envelope: code 1 means success, and data holds the answer.
 */
public class BaseBean<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
