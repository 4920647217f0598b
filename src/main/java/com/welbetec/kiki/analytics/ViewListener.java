/*
 * Callbacks for view-level changes: title layout index, size, alpha, title text, immersive mode,
 * and a view's visibility change or attachment.
 */
package com.welbetec.kiki.analytics;

import android.content.Context;
import android.view.View;

/**
 * View回调
 */
public interface ViewListener {
    void setTitleLayout(int index);

    void onSizeChanged(int w, int h);

    void onAlphaChanged(float alpha);

    void setTitle(Context context, String message);

    void setImmersive(Context context, boolean opened);

    void onViewVisibility(View view, int visibility);

    void onViewAttached(View view);
}
