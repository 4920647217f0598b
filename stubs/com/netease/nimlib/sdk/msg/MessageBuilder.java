// Stand-in for the NIM IM SDK (not served by any registry here): builds messages from the logged-in account to a session.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.LocalImService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    /**
     * sessionType is ignored by all three builders, unlike the SDK, which stores it on the built
     * message.
     */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return LocalImService.get().newMessage(sessionId, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getAbsolutePath());
        // The display name doubles as the text a conversation list shows for an image.
        return LocalImService.get().newMessage(sessionId, MsgTypeEnum.image, displayName, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return LocalImService.get().newMessage(sessionId, MsgTypeEnum.custom, null, attachment);
    }
}
