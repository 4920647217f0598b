/*
 * Paints outlined text by keeping a second, hidden TextView whose paint uses STROKE style and the
 * stroke color, and drawing it beneath this view's normal fill. The companion copies this view's
 * text during onMeasure and its size during layout, so it picks up changes only once a measure
 * pass runs.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetec.kiki.R;

public class StrokeTextView extends AppCompatTextView {
    private TextView textView = null;
    private int strokeWidth; //字体描边宽度
    private int strokeColor; //字体描边颜色

    /**
     * With no attributes, width and color stay 0, so the stroke is transparent.
     */
    public StrokeTextView(Context context) {
        super(context);
        textView = new TextView(context);
        updateStroke(); // 设置描边参数
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stroke_text);
        if(typedArray!=null) {
            // The default width differs by constructor: 5 here, 1 in the three-argument
            // constructor.
            strokeWidth = typedArray.getInteger(1,5);
            strokeColor = typedArray.getColor(0, Color.BLACK);
        }
        textView = new TextView(context, attrs);
        updateStroke(); // 设置描边参数
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stroke_text);
        if(typedArray!=null) {
            strokeWidth = typedArray.getInteger(1,1);
            strokeColor = typedArray.getColor(0, Color.BLACK);
        }
        textView = new TextView(context, attrs, defStyleAttr);
        updateStroke(); // 设置描边参数
    }

    public void updateStroke() {
        TextPaint tp = textView.getPaint();
        Log.i("StrokeTextView", strokeWidth+"");
        tp.setStrokeWidth(strokeWidth);      // 设置空心边框宽度
        tp.setStyle(Paint.Style.STROKE);    // 设置空心
        textView.setTextColor(strokeColor); // 描边字体颜色
        // Gravity is copied only when this runs, so later setGravity calls on this view are not
        // mirrored.
        textView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Both views share the same LayoutParams object.
        textView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence txt = textView.getText();
        // A changed text is copied over and a redraw posted, so the next frame shows the new
        // outline.
        if(txt==null || !txt.equals(getText())){
            textView.setText(getText());
            postInvalidate();
        }
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The companion is drawn straight onto this view's canvas, not by a parent, so only the
        // size from these bounds affects where the outline lands.
        textView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the outline goes first and the fill is drawn over it, covering the inner
        // half of the stroke.
        textView.draw(canvas);
        super.onDraw(canvas);
    }
}
