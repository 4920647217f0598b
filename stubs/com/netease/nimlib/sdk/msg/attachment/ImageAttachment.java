// Stand-in for the NIM IM SDK (not served by any registry here): an image; the sender knows its local path, everyone its URL.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private String path;
    private String url;

    public ImageAttachment() {
    }

    public ImageAttachment(String attach) {
        try {
            JSONObject object = new JSONObject(attach);
            path = object.optString("path", null);
            url = object.optString("url", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the full image URL unchanged, unlike the SDK, which derives a thumbnail address from
     * it.
     */
    public String getThumbUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("path", path);
            object.put("url", url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
