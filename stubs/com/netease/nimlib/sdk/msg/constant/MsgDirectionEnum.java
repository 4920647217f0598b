// Stand-in for the NIM IM SDK (not served by any registry here): the direction of a message as seen by the account reading it.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
