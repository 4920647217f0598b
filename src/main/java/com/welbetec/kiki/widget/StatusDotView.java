/*
 * Draws a small circle. onDraw fills a dot of diameter dotWidth centered on the canvas, and when
 * the border attribute is set it first draws a larger circle behind the dot so a ring shows around
 * it. init reads size, colors and the border flag from the CustomDot styleable. setStatus and
 * setCircleColor later recolor the dot from color resources. onMeasure sizes the view from border
 * width plus dot size unless the parent fixes it.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.welbetec.kiki.R;
import com.welbetec.kiki.util.ScreenUtil;

public class StatusDotView extends View {
    private Paint circlePaint;
    private boolean hasBorder=false;
    private Paint borderPaint;
    private float borderWidth;
    private int borderColor;
    private int circleColor;
    private float dotWidth;
    private float dotHeight;

    public StatusDotView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        init(context,attrs);
    }

    public StatusDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StatusDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray= context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomDot,0,0);
        // Border width and color are read only when the flag is set. Otherwise borderWidth stays 0
        // and borderPaint stays null, so measuring ignores the border.
        hasBorder=typedArray.getBoolean(5,false);
        if(hasBorder){
            borderWidth=typedArray.getDimension(1, ScreenUtil.dpToPx(2.0F));
            borderColor=typedArray.getColor(0,Color.WHITE);
        }
        circleColor=typedArray.getColor(2,0xff7cd91d);
        dotHeight=typedArray.getDimension(3,ScreenUtil.dpToPx(7.0F));
        dotWidth=typedArray.getDimension(4,ScreenUtil.dpToPx(7.0F));
        circlePaint=new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        if(hasBorder){
            borderPaint=new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
        }
    }
    public void setCircleColor(int color){
        if(circlePaint!=null){
            // color is a color resource id, not an ARGB value, and is resolved through the view's
            // resources before the redraw.
            circlePaint.setColor(getContext().getResources().getColor(color));
            invalidate();
        }
    }
    public void setBorderColor(int color){
        // Also takes a resource id. A paint is created when missing, but onDraw uses it only when
        // hasBorder was set from attributes. On a view without the border attribute, this has no
        // visible effect.
        this.borderColor=getContext().getResources().getColor(color);
        if(borderPaint==null){
            borderPaint=new Paint();
        }
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * 根据状态设置圆点颜色，非法值显示绿色
     * @param status
     */
    public void setStatus(int status){
        switch (status){
            case 1:
                setCircleColor(R.color.color_ADB2B8);
                break;
            case 2:
                setCircleColor(R.color.color_7CD91D);
                break;
            case 3:
                setCircleColor(R.color.color_FFCE01);
                break;
            default:
                setCircleColor(R.color.color_7CD91D);
                break;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if(hasBorder){
            // The border circle's radius exceeds the dot's by borderWidth / 2. For example, a 14
            // px dot with a 4 px border gives radii 9 and 7, so a 2 px ring shows.
            canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,(dotWidth+borderWidth)/2,borderPaint);
        }
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,dotWidth/2,circlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth=measureWidth(widthMeasureSpec);
        int measuredHeight=measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth,measuredHeight);

    }

    /**
     * Unless the spec is EXACTLY, the size is twice border plus dot height, truncated before
     * doubling: 4 + 14.5 = 18.5 becomes 18, giving 36 px. Under AT_MOST this is then capped at the
     * spec size.
     */
    private int measureHeight(int heightMeasureSpec) {

        int specMode=MeasureSpec.getMode(heightMeasureSpec);
        int specSize=MeasureSpec.getSize(heightMeasureSpec);
        int result;
        if(specMode==MeasureSpec.EXACTLY){
            result=specSize;
        }else{
            result=(int)(borderWidth+dotHeight)*2;
            if(specMode==MeasureSpec.AT_MOST){
                result=Math.min(result,specSize);
            }
        }

        return result;
    }

    /**
     * Follows the same rule as measureHeight, using dotWidth.
     */
    private int measureWidth(int widthMeasureSpec) {

        int specMode=MeasureSpec.getMode(widthMeasureSpec);
        int specSize=MeasureSpec.getSize(widthMeasureSpec);
        int result;
        if(specMode==MeasureSpec.EXACTLY){
            result=specSize;
        }else{
            result=(int)(borderWidth+dotWidth)*2;
            if(specMode==MeasureSpec.AT_MOST){
                result=Math.min(result,specSize);
            }
        }

        return result;
    }
}
