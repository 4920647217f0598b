// Stand-in for the NIM IM SDK (not served by any registry here): a message attachment, stored as its JSON text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
