/*
 * Lays out children as a LinearLayout, then renders itself into an offscreen bitmap and erases
 * chosen corner regions with a DST_OUT paint before copying the bitmap to the real canvas. The
 * four corner flags and the corner size come from the RoundLayout styleable in init, and each
 * enabled flag adds one erased path in draw. The left corners are plain rounded cutouts. The right
 * side removes a strip two corner-widths wide under a curved edge and rounds the bottom at that
 * strip's inner edge.
 */
package com.welbetec.kiki.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welbetec.kiki.R;

/**
 * 弧形阴角布局
 */
public class ConcaveCornerLayout extends LinearLayout {
    // LeftTop,RightTop,LeftBottom,RightBottom
    private boolean leftTopRound,rightTopRound,leftBottomRound,rightBottomRound;
    private int cornerWidth = 5;
    private int cornerHeight = 5;
    private Paint clipPaint,layerPaint;


    public ConcaveCornerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ConcaveCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConcaveCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConcaveCornerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            // Index 3 gives the width, index 2 the height, and indices 4, 5, 0 and 1 the corner
            // flags. An unset size keeps the raw 5 px, which is not scaled by density.
            cornerWidth = ta.getDimensionPixelSize(3, cornerWidth);
            cornerHeight = ta.getDimensionPixelSize(2, cornerHeight);
            leftTopRound = ta.getBoolean(4, false);
            rightTopRound = ta.getBoolean(5, false);
            leftBottomRound = ta.getBoolean(0, false);
            rightBottomRound = ta.getBoolean(1, false);
        }else{
            // Without attributes, the defaults are scaled and truncated, so 5 × 2.75 = 13.75
            // becomes 13 px. All flags stay false, so nothing is cut.
            float density = context.getResources().getDisplayMetrics().density;
            cornerWidth *= density;
            cornerHeight *= density;
        }

        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        // DST_OUT clears the layer wherever a path is filled, so only the paint's alpha matters;
        // anti-aliasing softens the cut edge.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * The layout is drawn into a fresh ARGB_8888 bitmap so the erased corners end up transparent.
     * The corner paths must come after super.draw, or children would paint over the cuts. With a
     * zero width or height the content is drawn directly instead.
     */
    @Override
    public void draw(Canvas canvas){
        if(getWidth() <= 0 || getHeight() <= 0){
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(),getHeight(),  Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(bitmap);

        super.draw(layerCanvas);

        if(leftTopRound){
            drawTopLeft(layerCanvas);
        }
        if(rightTopRound){
            drawTopRight(layerCanvas);
        }
        if(leftBottomRound){
            drawBottomLeft(layerCanvas);
        }
        if(rightBottomRound){
            drawBottomRight(layerCanvas);
        }
        canvas.drawBitmap(bitmap, 0f, 0f, layerPaint);
        if(!canvas.isHardwareAccelerated()){
            bitmap.recycle();
        }
    }

    /**
     * Fills the area between the top-left corner and a quarter arc in the box (0,0)-(2w,2h). The
     * arc runs counterclockwise from (w,0) at -90° to (0,h) at 180°; with w = h = 15 it goes from
     * (15,0) to (0,15).
     */
    private void drawTopLeft(Canvas canvas){
        Path path = new Path();
        path.moveTo(0,cornerHeight);
        path.lineTo(0, 0);
        path.lineTo(cornerWidth, 0);
        RectF f= new RectF(0, 0, cornerWidth * 2, cornerHeight * 2);
        path.arcTo(f, -90, -90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
    /**
     * Mirrors drawTopLeft at the bottom: the arc in (0,H-2h)-(2w,H) runs clockwise from (w,H) at
     * 90° to (0,H-h), which is the path's start.
     */
    private void drawBottomLeft(Canvas canvas){
        Path path = new Path();
        path.moveTo(0,getHeight() - cornerHeight);
        path.lineTo(0, getHeight());
        path.lineTo(cornerWidth, getHeight());
        RectF f = new RectF(0, getHeight() - cornerHeight * 2 , cornerWidth * 2 + 0, getHeight());
        path.arcTo( f, 90,90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
    /**
     * Places the cut 2w left of the right edge: the arc in (W-4w,H-2h)-(W-2w,H) runs from
     * (W-2w,H-h) to (W-3w,H). With W = 300 and w = h = 15, it erases the corner between x = 255
     * and 270.
     */
    private void drawBottomRight(Canvas canvas){
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth * 3, getHeight());
        path.lineTo(getWidth() - cornerWidth * 2, getHeight());
        path.lineTo(getWidth() - cornerWidth * 2, getHeight() - cornerHeight);
        RectF f = new RectF(getWidth() - cornerWidth * 4, getHeight() - cornerHeight * 2, getWidth() - cornerWidth * 2, getHeight());
        path.arcTo( f, 0, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
    /**
     * Erases the whole right strip, 2w wide, below a quadratic curve from (W-2w,3h) up to (W,0).
     * With W = 300 and w = h = 15, the curve starts at (270,45) with control point (273,12), since
     * integer division gives 15 × 4 / 5 = 12.
     */
    private void drawTopRight(Canvas canvas){
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth * 2, cornerHeight * 3);

        path.quadTo(getWidth() - cornerWidth - cornerWidth * 4 / 5, cornerHeight * 4 / 5, getWidth(), 0);

        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth() - cornerWidth * 2, getHeight());
        path.lineTo(getWidth() - cornerWidth * 2, cornerHeight * 3);
        path.close();

        canvas.drawPath(path, clipPaint);
    }
}
