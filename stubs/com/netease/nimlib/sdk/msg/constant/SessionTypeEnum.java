// Stand-in for the NIM IM SDK (not served by any registry here): the kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
