/*
 * A plain LinearLayoutManager subclass with no overrides, used as the music-cut strip's layout
 * manager.
 */
package com.welbetec.kiki.widget.MusicCutLikeDouYin;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the music-cut strip. It lays the segments out side by side like a
 * LinearLayoutManager (the panel sets it horizontal).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
