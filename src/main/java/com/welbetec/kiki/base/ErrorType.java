/*
 * Names the ways a request can fail on the device, each pairing a negative numeric code with a
 * short message that can stand in for a server reply; every constant is fixed at compile time.
 */
package com.welbetec.kiki.base;

/**
 * Why a request failed before the server's envelope could be read. The codes stay clear of the
 * envelope's own 0 and 1.
 */
public enum ErrorType {
    BAD_NETWORK(-1, "网络错误"),
    CONNECT_ERROR(-2, "连接错误"),
    CONNECT_TIMEOUT(-3, "连接超时"),
    PARSE_ERROR(-4, "解析错误"),
    UNKNOWN_LOCAL_ERROR(-5, "未知错误");

    private final int code;
    private final String message;

    ErrorType(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
