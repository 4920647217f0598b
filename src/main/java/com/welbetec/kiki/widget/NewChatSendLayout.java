/*
 * Mirrors the receive bubble with the tail on the right. Children are drawn into an offscreen
 * bitmap, then the corners and the right strip of width tailWidth are erased with a DST_OUT paint
 * before the bitmap is copied to the canvas. The left corners are rounded at the view edge and the
 * right corners at x = width − tailWidth. The tail erases are tied to the left-corner flags,
 * because the left-corner methods call them.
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
import com.welbetec.kiki.util.ScreenUtil;

/**
 * 带尾巴的圆角聊天气泡布局
 */
public class NewChatSendLayout extends LinearLayout {

    //  图形的填充
    private Paint fillPaint;
    //  画布内容层
    private Paint layerPaint;

    //  是否显示4个角
    private boolean showTopLeft = true;
    private boolean showTopRight = true;
    private boolean showBottomLeft = true;
    private boolean showBottomRight = true;

    //  默认属性 非限定值
    private int cornerWidth = 5;
    private int cornerHeight = 5;
    private int tailHeight = 26;
    private int tailWidth = 8;
    /**
     * Offset of the tail's tip from its midline, cornerHeight + tailHeight/2.
     */
    int tipOffset = ScreenUtil.dp2px(1.0F);

    public NewChatSendLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NewChatSendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NewChatSendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewChatSendLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PopupStyle);
            //  角的宽高
            cornerWidth = array.getDimensionPixelSize(2, cornerWidth);
            cornerHeight = array.getDimensionPixelSize(2, cornerHeight);
            //  三角形尾巴的宽高
            tailHeight = array.getDimensionPixelSize(0, tailHeight);
            tailWidth = array.getDimensionPixelSize(1, tailWidth);
        } else {
            // At density 2 the defaults become 10 px corners and a tail 52 px tall and 16 px wide.
            float density = context.getResources().getDisplayMetrics().density;
            cornerWidth = (int) (cornerWidth * density);
            cornerHeight = (int) (cornerHeight * density);

            tailHeight = (int) (tailHeight * density);
            tailWidth = (int) (tailWidth * density);
        }

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        // Only the paint's alpha matters under DST_OUT; drawn areas become transparent in the
        // bitmap.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        this.layerPaint = new Paint();
        this.layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new ARGB_8888 bitmap is made on every draw, at 4 bytes per pixel. A 300×100 view
        // allocates 120,000 bytes per frame. With a zero width or height the content is drawn
        // directly instead.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // Drawing into the bitmap first keeps the erasing confined to this view's own pixels.
        super.draw(bitmapCanvas);

        if (showTopLeft)
            drawTopLeftCorner(bitmapCanvas);

        if (showTopRight)
            drawTopRightCorner(bitmapCanvas);

        if (showBottomLeft)
            drawBottomLeftCorner(bitmapCanvas);

        if (showBottomRight)
            drawBottomRightCorner(bitmapCanvas);

        canvas.drawBitmap(bitmap, 0, 0, layerPaint);
        // On a hardware canvas the draw is only recorded, so the bitmap must outlive it.
        if (!canvas.isHardwareAccelerated()) {
            bitmap.recycle();
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // The right tail's upper erase runs here, under the top-left flag.
        drawTopRightTail(canvas);

        Path path = new Path();
        path.moveTo(0, cornerHeight);
        path.lineTo(0, 0);
        path.lineTo(cornerWidth, 0);
        path.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        drawBottomRightTail(canvas);

        Path path = new Path();
        path.moveTo(0, getHeight() - cornerHeight);
        path.lineTo(0, getHeight());
        path.lineTo(cornerWidth, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawTopRightTail(Canvas canvas){
        Path path = new Path();
        // Clears the area above the line from (width − tailWidth, cornerHeight) to (width, midline
        // − tipOffset). With cornerHeight 10 and tailHeight 52, the right-edge point is y = 36 −
        // tipOffset.
        path.moveTo(getWidth()-tailWidth, cornerHeight);
        path.lineTo(getWidth()-tailWidth, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), cornerHeight+tailHeight/2-tipOffset);
        path.lineTo(getWidth()-tailWidth, cornerHeight);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawBottomRightTail(Canvas canvas){
        Path path = new Path();
        // The path runs down the right edge, across the bottom and up to (width − tailWidth,
        // cornerHeight + tailHeight). It then goes to (width, midline − tipOffset) and closes back
        // to midline + tipOffset. Its upper boundary meets the top erase at one point, so the tail
        // ends in a point on the right edge.
        path.moveTo(getWidth(), cornerHeight+tailHeight/2+tipOffset);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth()-tailWidth, getHeight());
        path.lineTo(getWidth()-tailWidth, cornerHeight+tailHeight);
        path.lineTo(getWidth(), cornerHeight+tailHeight/2-tipOffset);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        // Corner geometry is shifted left by tailWidth so the curve sits on the body's edge, not
        // in the tail strip.
        path.moveTo(getWidth() - cornerWidth-tailWidth, getHeight());
        path.lineTo(getWidth()-tailWidth, getHeight());
        path.lineTo(getWidth()-tailWidth, getHeight() - cornerHeight);
        // Arc from 3 o'clock clockwise to 6 o'clock of the oval in the body's bottom-right corner.
        path.arcTo(new RectF(getWidth() - cornerWidth * 2-tailWidth, getHeight() - cornerHeight * 2, getWidth()-tailWidth, getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth()-tailWidth, cornerHeight);
        path.lineTo(getWidth()-tailWidth, 0);
        path.lineTo(getWidth() - tailWidth-cornerWidth, 0);
        // Arc from 12 o'clock clockwise to 3 o'clock, rounding the body's top-right corner.
        path.arcTo(new RectF(getWidth() - cornerWidth * 2-tailWidth, 0, getWidth()-tailWidth, cornerHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
