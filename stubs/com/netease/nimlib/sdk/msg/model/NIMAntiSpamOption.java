// Stand-in for the NIM IM SDK (not served by any registry here): anti-spam option of a message (kept on the message, no effect in memory).
package com.netease.nimlib.sdk.msg.model;

public class NIMAntiSpamOption {
    public boolean enable = true;
}
