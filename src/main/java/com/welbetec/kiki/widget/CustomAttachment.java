/*
 * Holds a type code and a JSON object string as a NIM message attachment. toJson hands both to
 * CustomAttachmentParser.buildJson, which nests the data under "data" beside "type", and
 * CustomAttachmentParser.parse builds instances back from that form.
 */
package com.welbetec.kiki.widget;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachment implements MsgAttachment{

    /**
     * 自定义消息类型以及自定义消息内容的Json字符串
     */
    private int type = 0;
    private String data = null;
    public CustomAttachment(String data, int type) {
        this.data = data;
        this.type = type;
    }
    // 通过CustomAttachmentParser构建json字符串
    @Override
    public String toJson(boolean b) {
        return CustomAttachmentParser.buildJson(type, data);
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getData() {
        return data;
    }
    /**
     * Parses data on each call; if it is not a valid JSON object, the stack trace is printed and
     * null is returned.
     */
    public JSONObject getDataAsJson() {
        JSONObject result = null;
        try {
            result = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    public void setData(String data) {
        this.data = data;
    }
}
