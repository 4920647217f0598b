/*
 * Draws text shifted down by the gap between the font's top and ascent, measured once from the
 * paint at the first draw.
 */
package com.welbetec.kiki.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {

    private boolean shiftBaseline = true;
    Paint.FontMetricsInt fontMetrics;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shiftBaseline) {
            // Metrics are read once and cached; later text size or typeface changes do not update
            // them.
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }
            // top normally lies above ascent, so this equals ascent − top. With top −30 and ascent
            // −26, the canvas moves 4 px down before TextView draws.
            int baseline = 0 - (fontMetrics.top - fontMetrics.ascent);
            canvas.translate(0, baseline);
        }
        super.onDraw(canvas);
    }

}
