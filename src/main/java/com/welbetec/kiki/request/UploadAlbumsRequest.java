/*
 * Prepares multipart form parts for upload, either from a list of local file paths tied to a user
 * or from an in-memory byte array with a key. Both constructors build a whole form body and keep
 * only its parts, which callers read with getParts.
 */
package com.welbetec.kiki.request;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadAlbumsRequest {
    private List<MultipartBody.Part> parts;
    private int userId;

    public UploadAlbumsRequest(List<String> uploads, int userId) {
        this.userId = userId;
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String url : uploads) {
            File file = new File(url);
            // Each path becomes its own part named file, with the path itself as the filename;
            // with an empty list, build() throws IllegalStateException because OkHttp needs at
            // least one part.
            multipartBuilder.addFormDataPart("file", url, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        this.parts = multipartBuilder.build().parts();
    }

    public List<MultipartBody.Part> getParts() {
        return parts;
    }

    public void setParts(List<MultipartBody.Part> parts) {
        this.parts = parts;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The byte-array form adds a fixed typeEnum field after the file part and leaves userId at 0.
     */
    public UploadAlbumsRequest(byte[] data, String key) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", key, RequestBody.create(MediaType.parse("multipart/form-data"), data));
        multipartBuilder.addFormDataPart("typeEnum", "DYNAMIC_URL");
        this.parts = multipartBuilder.build().parts();
    }
}
