/*
 * Lays out children as a LinearLayout, renders into an offscreen bitmap and erases chosen corners
 * with a DST_OUT paint, mirroring ConcaveCornerLayout from left to right. Corner flags and size
 * come from the RoundLayout styleable in init, and each enabled flag adds one erased path in draw.
 * The right corners are plain rounded cutouts. The left side removes a strip two corner-widths
 * wide under a curved edge and rounds the bottom at that strip's inner edge.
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
public class RoundCornerLayout extends LinearLayout {
    // LeftTop,RightTop,LeftBottom,RightBottom
    private boolean leftTopRound,rightTopRound,leftBottomRound,rightBottomRound;
    private int cornerWidth = 5;
    private int cornerHeight = 5;
    private Paint clipPaint,layerPaint;


    public RoundCornerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            // Index 3 is the width and index 2 the height; indices 4, 5, 0 and 1 are the top-left,
            // top-right, bottom-left and bottom-right flags. An unset size keeps the raw 5 px.
            cornerWidth = ta.getDimensionPixelSize(3, cornerWidth);
            cornerHeight = ta.getDimensionPixelSize(2, cornerHeight);
            leftTopRound = ta.getBoolean(4, false);
            rightTopRound = ta.getBoolean(5, false);
            leftBottomRound = ta.getBoolean(0, false);
            rightBottomRound = ta.getBoolean(1, false);
        }else{
            // Without attributes, the defaults are scaled by density and truncated to int, for
            // example 5 × 3.0 = 15 px, and every flag stays false.
            float density = context.getResources().getDisplayMetrics().density;
            cornerWidth *= density;
            cornerHeight *= density;
        }

        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        // DST_OUT removes layer pixels under each filled path; of the paint color, only its alpha
        // counts.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    /**
     * Content is drawn into an offscreen bitmap first, so the corner paths erase to transparency
     * there instead of erasing the window. Each draw allocates width × height × 4 bytes, about 1.3
     * MB at 1080 × 300. With a zero width or height the content is drawn directly instead.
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
        // A plain source-over composite of the cut layer. On a software canvas the bitmap is
        // recycled after it has been drawn.
        canvas.drawBitmap(bitmap, 0f, 0f, layerPaint);
        if(!canvas.isHardwareAccelerated()){
            bitmap.recycle();
        }
    }

    /**
     * Erases the left strip, 2w wide, below a quadratic curve from the top-left corner down to
     * (2w,3h). With w = h = 15, the control point is (27,12), since 15 × 4 / 5 = 12 in integer
     * division, and the curve ends at (30,45).
     */
    private void drawTopLeft(Canvas canvas){
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(cornerWidth + cornerWidth * 4 / 5, cornerHeight * 4 / 5, cornerWidth * 2, cornerHeight * 3);
        path.lineTo(cornerWidth * 2, getHeight());
        path.lineTo(0, getHeight());
        path.lineTo(0, 0);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
    /**
     * Rounds a cut at the strip's inner edge: the arc in (2w,H-2h)-(4w,H) runs from (3w,H) to
     * (2w,H-h). With w = 15, this covers x between 30 and 45.
     */
    private void drawBottomLeft(Canvas canvas){
        Path path = new Path();
        path.moveTo(cornerWidth * 2,getHeight() - cornerHeight);
        path.lineTo(cornerWidth * 2, getHeight());
        path.lineTo(cornerWidth * 3, getHeight());
        RectF f = new RectF(cornerWidth *2, getHeight() - cornerHeight * 2 , cornerWidth * 4, getHeight());
        path.arcTo( f, 90,90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
    /**
     * Cuts a plain rounded corner at (W,H): the arc in (W-2w,H-2h)-(W,H) runs clockwise from
     * (W,H-h) to (W-w,H).
     */
    private void drawBottomRight(Canvas canvas){
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerHeight);
        RectF f = new RectF(getWidth() - cornerWidth *2, getHeight() - cornerHeight * 2, getWidth(), getHeight());
        path.arcTo( f, 0, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
    /**
     * Cuts a plain rounded corner at (W,0): the arc in (W-2w,0)-(W,2h) runs clockwise from (W-w,0)
     * at -90° to (W,h) at 0°.
     */
    private void drawTopRight(Canvas canvas){
        Path path = new Path();
        path.moveTo(getWidth(),cornerHeight);
        path.lineTo(getWidth(),0);
        path.lineTo(getWidth() - cornerWidth, 0);
        RectF f= new RectF(getWidth() - cornerWidth *2, 0, getWidth(), cornerHeight * 2);
        path.arcTo(f, -90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
}
