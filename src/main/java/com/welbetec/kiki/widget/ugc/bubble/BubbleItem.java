/*
 * Pairs a subtitle's text with a PopWindow, which only wraps the PasterAsset the frame is drawn
 * from. BubbleItem's fields are public and can be reassigned, while PopWindow's asset is fixed
 * when it is built.
 */
package com.welbetec.kiki.widget.ugc.bubble;

import com.welbetec.kiki.widget.ugc.TimeFormatter.PasterAsset;

/**
 * A bubble subtitle: its text and the pop window (the bubble frame) drawn around it.
 */
public class BubbleItem {
    public String text;
    public PopWindow popWindow;

    public BubbleItem(String text, PopWindow popWindow) {
        this.text = text;
        this.popWindow = popWindow;
    }

    /**
     * The bubble frame, drawn from a paster image.
     */
    public static class PopWindow {
        private final PasterAsset pasterAsset;

        public PopWindow(PasterAsset pasterAsset) {
            this.pasterAsset = pasterAsset;
        }

        public PasterAsset getPasterAsset() {
            return pasterAsset;
        }
    }
}
