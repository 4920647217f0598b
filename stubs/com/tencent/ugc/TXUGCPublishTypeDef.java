// Stand-in for the Tencent UGC video publisher (an outside upload service, not served by any registry here): publish value types and listener.
package com.tencent.ugc;

public class TXUGCPublishTypeDef {

    public static final int PUBLISH_RESULT_OK = 0;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
