/*
 * Only a container for VideoInfo, a plain record of an uploaded video's question id, cover, video
 * and thumbnail strings.
 */
package com.welbetec.kiki.widget.ugc.data;

/**
 * What an upload leaves behind.
 */
public class UploadRecord {

    /**
     * A video I uploaded for a question of the matching game.
     */
    public static class VideoInfo {
        public String questionsId;
        public String coverUrl;
        public String videoUrl;
        public String thumbnail;
    }
}
