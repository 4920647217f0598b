/*
 * Converts between CustomAttachment and its JSON form, which holds an int "type" and an object
 * "data".
 */
package com.welbetec.kiki.widget;

import android.util.Log;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachmentParser implements MsgAttachmentParser{

    /**
     * 自定义格式Json字符串的键
     */
    public static final String TYPE_KEY = "type";
    public static final String DATA_KEY = "data";

    @Override
    public MsgAttachment parse(String json) {

        // Logs the raw json at error level on every call. Any failure, such as a missing key or a
        // data value that is not an object, is swallowed and null is returned.
        Log.e("*****CustomAttachParser", "json:" + json);
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            int type = object.getInt(TYPE_KEY);
            JSONObject data = object.getJSONObject(DATA_KEY);
            attachment = new CustomAttachment(data.toString(), type);
        } catch (Exception e) {
        }
        return attachment;
    }

    // 根据类型和数据产生Json字符串
    public static String buildJson(int type, String data) {
        // A null data string leaves out the data key, and parse returns null for such output. If
        // data is not valid JSON, the exception is caught after type was already put, so the
        // result holds only the type.
        JSONObject object = new JSONObject();
        try {
            object.put(TYPE_KEY, type);
            if (data != null) {
                object.put(DATA_KEY, new JSONObject(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
