/*
 * Two independent helpers: a minutes-and-seconds label for a time in ms, and a holder for a paster
 * image's path inside the assets folder.
 */
package com.welbetec.kiki.widget.ugc;

import java.util.Locale;

/**
 * Formats editor times for labels, and names the asset file behind a paster.
 */
public class TimeFormatter {

    /**
     * Milliseconds as minutes and seconds, e.g. 65000 -> "01:05".
     */
    public static String formatTime(int timeMs) {
        // Negative times count as 0, and partial seconds are dropped, so 65999 also gives "01:05".
        // Minutes above 99 simply print more digits.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * A paster image in the app's assets.
     */
    public static class PasterAsset {
        private final String path;

        public PasterAsset(String path) {
            this.path = path;
        }

        /**
         * Path of the image inside the assets folder.
         */
        public String getPath() {
            return path;
        }
    }
}
