// Stand-in for the NIM IM SDK (not served by any registry here): turns a custom message's stored JSON back into the app's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
