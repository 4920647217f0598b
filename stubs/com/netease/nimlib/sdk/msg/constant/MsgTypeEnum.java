// Stand-in for the NIM IM SDK (not served by any registry here): the kinds of message the app sends.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    custom
}
