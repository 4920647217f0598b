// Stand-in for the NIM IM SDK (not served by any registry here): per-message options (kept on the message, no effect in memory).
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enableRoaming = true;
}
