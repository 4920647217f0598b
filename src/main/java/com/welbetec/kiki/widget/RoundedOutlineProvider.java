/*
 * An outline provider that sets a rounded rectangle covering the view's current bounds, with the
 * corner radius given at construction.
 */
package com.welbetec.kiki.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives a view a rounded-rectangle outline of the given corner radius (px), so that
 * setClipToOutline(true) rounds its corners.
 */
public class RoundedOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public RoundedOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The size is read at each call, so the outline matches the view once it is rebuilt after
        // a resize.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
