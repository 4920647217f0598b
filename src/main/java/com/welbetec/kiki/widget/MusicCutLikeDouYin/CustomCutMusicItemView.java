/*
 * A waveform segment for the music-cut strip. The bars are laid every 6 dp and are 3 dp wide, with
 * heights taken from a repeating pattern. Each bar is highlighted if its left edge lies before the
 * highlight end. That end is the full width when the segment is selected and srcW otherwise, and
 * both setters redraw the view.
 */
package com.welbetec.kiki.widget.MusicCutLikeDouYin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One segment of the music-cut strip: a row of waveform bars. The bars left of srcW px (all of
 * them when the segment is selected) are drawn highlighted, the rest grey; animating srcW shows
 * play progress across the segment.
 */
public class CustomCutMusicItemView extends View {
    /** Bar heights as shares of the view height, repeated along the segment. */
    private static final float[] BAR_HEIGHTS = {0.35f, 0.6f, 0.8f, 0.5f, 0.95f, 0.4f, 0.7f, 0.55f, 0.3f, 0.65f, 0.85f, 0.45f};

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Highlighted width in px, set by setSrcW. It is ignored while selectedSegment is true.
     */
    private int srcW;
    private boolean selectedSegment;

    public CustomCutMusicItemView(Context context) {
        this(context, null);
    }

    public CustomCutMusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(Color.parseColor("#7fffffff"));
        highlightPaint.setColor(Color.parseColor("#FE3C6E"));
    }

    /**
     * Width in px drawn highlighted; the property the play animation drives.
     */
    public void setSrcW(int srcW) {
        this.srcW = srcW;
        invalidate();
    }

    public int getSrcW() {
        return srcW;
    }

    public void setSelectedSegment(boolean selected) {
        this.selectedSegment = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float barWidth = 3 * density;
        float step = 6 * density;
        int height = getHeight();
        // A selected segment is highlighted over its full width whatever srcW is.
        int highlightEnd = selectedSegment ? getWidth() : srcW;
        int i = 0;
        // Only whole bars are drawn. At density 2 and a width of 100 px, bars are 6 px wide and 12
        // px apart, so they start at 0, 12, … 84; a bar at 96 would end at 102 and is skipped.
        for (float x = 0; x + barWidth <= getWidth(); x += step, i++) {
            // The bar index wraps around the 12 heights, so the pattern repeats along wide
            // segments.
            float barHeight = height * BAR_HEIGHTS[i % BAR_HEIGHTS.length];
            // Each bar is centred vertically.
            float top = (height - barHeight) / 2;
            canvas.drawRect(x, top, x + barWidth, top + barHeight, x < highlightEnd ? highlightPaint : normalPaint);
        }
    }
}
