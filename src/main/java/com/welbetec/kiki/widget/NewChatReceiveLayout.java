/*
 * Draws its children into an offscreen bitmap, then punches out rounded corners and a tail shape
 * with a DST_OUT paint before copying the bitmap to the real canvas. The left strip of width
 * tailWidth is cleared except for a tapering tail near the top. The content's two left corners are
 * rounded at x = tailWidth, while the right corners sit at the view edge. Sizes come from
 * PopupStyle attributes or, without attributes, from dp defaults scaled by display density.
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
public class NewChatReceiveLayout extends LinearLayout {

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
     * The tail tip spans tipOffset above and below its midline, so its flat end at x = 0 is 2 ×
     * tipOffset tall.
     */
    int tipOffset = ScreenUtil.dp2px(1.0F);//头部偏移

    public NewChatReceiveLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public NewChatReceiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NewChatReceiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewChatReceiveLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            // Without attributes the defaults are treated as dp. At density 3, corners become 15
            // px, and the tail 78 px tall and 24 px wide.
            float density = context.getResources().getDisplayMetrics().density;
            cornerWidth = (int) (cornerWidth * density);
            cornerHeight = (int) (cornerHeight * density);

            tailHeight = (int) (tailHeight * density);
            tailWidth = (int) (tailWidth * density);
        }

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        // DST_OUT erases existing pixels wherever the path is drawn, by the paint's alpha; the
        // white color itself never shows.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        this.layerPaint = new Paint();
        // A plain paint copies the finished bitmap over whatever lies beneath, keeping the cleared
        // areas transparent.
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
        // Children and background go into the bitmap first, so the erasing removes only this
        // view's own pixels, not what lies behind it.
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
        // The tail's upper erase runs together with this corner, so the top-left flag also governs
        // it.
        drawTopLeftTail(canvas);

        Path path = new Path();
        path.moveTo(0 + tailWidth, cornerHeight);
        path.lineTo(0 + tailWidth, 0);
        path.lineTo(cornerWidth + tailWidth, 0);
        // The arc starts at 12 o'clock of the oval and sweeps 90° counter-clockwise to 9 o'clock,
        // so the closed path is the sliver between the square corner and the curve.
        path.arcTo(new RectF(0 + tailWidth, 0, cornerWidth * 2 + tailWidth, cornerHeight * 2), -90, -90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        drawBottomLeftTail(canvas);

        Path path = new Path();
        path.moveTo(0 + tailWidth, getHeight() - cornerHeight);
        path.lineTo(0 + tailWidth, getHeight());
        path.lineTo(cornerWidth + tailWidth, getHeight());
        path.arcTo(new RectF(0+ tailWidth, getHeight() - cornerHeight * 2, cornerWidth * 2 + tailWidth, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawTopLeftTail(Canvas canvas) {
        Path path = new Path();
        // Erases the area above the line from (tailWidth, cornerHeight) to (0, midline −
        // tipOffset), where the midline is cornerHeight + tailHeight/2. With 10 and 52, the
        // left-edge point is y = 36 − tipOffset.
        path.moveTo(0, cornerHeight+tailHeight/2-tipOffset);
        path.lineTo(0, 0);
        path.lineTo(tailWidth, 0);
        path.lineTo(tailWidth, cornerHeight);
        path.lineTo(0, cornerHeight+tailHeight/2-tipOffset);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawBottomLeftTail(Canvas canvas) {
        Path path = new Path();
        // Erases below the line from (tailWidth, cornerHeight + tailHeight) to (0, midline +
        // tipOffset). What survives between the two erases is the tail, tapering from tailHeight
        // tall to 2 × tipOffset.
        path.moveTo(0, cornerHeight+tailHeight/2+tipOffset);
        path.lineTo(0, getHeight());
        path.lineTo(tailWidth, getHeight());
        path.lineTo(tailWidth, cornerHeight+tailHeight);
        path.lineTo(0, cornerHeight+tailHeight/2+tipOffset);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - cornerWidth, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - cornerHeight);
        // Sweeps clockwise from 3 o'clock to 6 o'clock, rounding the bottom-right corner at the
        // view edge.
        path.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerWidth, 0);
        path.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), cornerHeight * 2), -90, 90);
        path.close();
        canvas.drawPath(path, fillPaint);
    }
}
