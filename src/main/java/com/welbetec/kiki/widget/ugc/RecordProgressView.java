/*
 * Draws a horizontal recording progress bar with finished clips, separator marks, the clip being
 * recorded, a minimum-length mark and a blinking cursor, all scaled against maxDuration across the
 * view width. setProgress grows the current clip from the running total. clipComplete moves that
 * clip into segments, followed by a zero-length divider. markLastPaused and deleteLast act on that
 * clip-plus-divider pair at the end of the list, and onDraw walks the list left to right. A
 * Handler toggles the cursor every 500 ms: setProgress stops the blinking, clipComplete restarts
 * it and release ends it for good.
 */
package com.welbetec.kiki.widget.ugc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welbetec.kiki.R;

import java.util.ArrayList;

public class RecordProgressView extends View{
    private final String tag = "RecordProgressView";
    public RecordProgressView(Context context) {
        super(context);
        this.initView();
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public RecordProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private Paint progressPaint;
    private Paint pausedPaint;
    private Paint dividerPaint;
    /**
     * Full length of the bar, in the same units as setProgress positions; onDraw divides by it, so
     * it must be set before the first draw.
     */
    private int maxDuration;
    private int minDuration;
    private int backgroundColor;
    private int segmentColor;
    private int pausedColor;
    private int cursorColor;
    /**
     * Finished clips in recording order; clipComplete adds each one followed by a TYPE_DIVIDER
     * entry of zero duration.
     */
    private ArrayList<Segment> segments;
    private Segment currentSegment;
    /**
     * Sum of the durations of the clips moved into segments; setProgress subtracts it from the
     * overall position to size the live clip.
     */
    private int recordedDuration;
    /**
     * Set by markLastPaused so that the next setProgress turns the paused clip back to normal.
     */
    private boolean waitingResume;

    private void initView(){
        this.progressPaint = new Paint();
        this.pausedPaint = new Paint();
        this.dividerPaint = new Paint();

        this.progressPaint.setAntiAlias(true);
        this.pausedPaint.setAntiAlias(true);
        this.dividerPaint.setAntiAlias(true);

        Resources res = this.getResources();
        this.backgroundColor = res.getColor(R.color.color_7fffffff);
        this.segmentColor = res.getColor(R.color.color_FF4D78);
        this.pausedColor = res.getColor(R.color.color_a8002d);
        this.cursorColor = res.getColor(R.color.white);

        this.progressPaint.setColor(this.segmentColor);
        this.pausedPaint.setColor(this.pausedColor);
        this.dividerPaint.setColor(this.cursorColor);

        this.segments = new ArrayList<Segment>();
        this.currentSegment = new Segment();
        this.waitingResume = false;

        this.handler = new Handler();
        this.startBlink();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        canvas.drawColor(this.backgroundColor);

        float startX = 0.0f;
        float endX = 0.0f;

        //分段
        int tempDuration = 0;
        for (Segment segment : this.segments) {
            // Positions are cumulative: with maxDuration 15000, width 300 and clips of 3000 then
            // 6000, the first ends at 60 px and the second at 180 px.
            endX = (float) (tempDuration + segment.duration) / this.maxDuration * this.getWidth();
            switch (segment.type) {
                case Segment.TYPE_NORMAL:
                    canvas.drawRect(startX, 0, endX, this.getHeight(), this.progressPaint);
                    break;
                case Segment.TYPE_PAUSED:
                    canvas.drawRect(startX, 0, endX, this.getHeight(), this.pausedPaint);
                    break;
                case Segment.TYPE_DIVIDER:
                    // A divider has zero duration, so endX equals startX and the rectangle reaches
                    // back over the end of the previous clip by the divider dimension.
                    canvas.drawRect(startX - getResources().getDimension(R.dimen.ugc_progress_divider), 0, endX, this.getHeight(), this.dividerPaint);
                    break;
            }
            tempDuration += segment.duration;
            startX = endX;
        }

        // 当前正在录制的 seg
        if(currentSegment != null && currentSegment.duration != 0) {
            // The live clip is drawn after all finished segments, and startX is moved to its right
            // edge so the cursor is drawn there.
            canvas.drawRect(startX, 0, startX + (float) currentSegment.duration / maxDuration * getWidth(), this.getHeight(), this.progressPaint);
            startX += ((float) currentSegment.duration / maxDuration * getWidth());
        }

        // 最小时长分割线
        if(tempDuration + currentSegment.duration < minDuration) {
            // The minimum mark sits at minDuration's share of the width and is no longer drawn
            // once finished plus live duration reach minDuration.
            canvas.drawRect((float) minDuration / maxDuration * getWidth(), 0, (float) minDuration / maxDuration * getWidth()+ getResources().getDimension(R.dimen.ugc_progress_min_pos), this.getHeight(), this.dividerPaint);
        }

        // 光标
        if(cursorVisible || recording)
            canvas.drawRect(startX, 0, startX + getResources().getDimension(R.dimen.ugc_progress_cursor), this.getHeight(), this.dividerPaint);

    }

    public void setMaxDuration(int duration){
        this.maxDuration = duration;
    }

    // 最小时长
    public void setMinDuration(int duration){
        this.minDuration = duration;
    }

    /**
     * True from setProgress until clipComplete, which keeps the cursor drawn solid while the
     * blinking is stopped.
     */
    boolean recording = false;
    /**
     * 设置进度
     *
     * @param position 当前录制的总时长
     */
    public void setProgress(int position){
        recording = true;
        stopBlink();
        // After markLastPaused(), the next progress update turns the first paused clip back to normal.
        if(this.waitingResume){
            for(Segment segment : this.segments){
                if(segment.type == Segment.TYPE_PAUSED){
                    segment.type = Segment.TYPE_NORMAL;
                    this.waitingResume = false;
                    break;
                }
            }
        }
        this.currentSegment.type = Segment.TYPE_NORMAL;
        // position is the overall total, so with 3000 already recorded, a position of 4500 makes
        // the live clip 1500 long.
        this.currentSegment.duration = position - this.recordedDuration;
        this.invalidate();
    }

    /**
     * 暂停
     */
    public void clipComplete(){
        recording = false;
        // The total is raised before the clip is stored and a fresh Segment replaces it, so the
        // next setProgress measures from the new total.
        this.recordedDuration += this.currentSegment.duration;
        this.segments.add(this.currentSegment);
        Segment seg = new Segment();
        seg.type = Segment.TYPE_DIVIDER;
        seg.duration = 0;
        this.segments.add(seg);
        this.currentSegment = new Segment();
        startBlink();
        this.invalidate();
    }

    public void markLastPaused(){
        if(this.segments.size() >= 2){
            // The entry before the trailing divider is the last finished clip; with fewer than two
            // entries nothing is marked.
            Segment segA = this.segments.get(this.segments.size() - 2);
            segA.type = Segment.TYPE_PAUSED;
            this.waitingResume = true;
            this.invalidate();
        }
    }

    public void deleteLast(){
        if(this.segments.size() >= 2){
            // Removes the trailing divider, then its clip, and takes that clip's duration back off
            // the total; the live currentSegment is left as it is.
            this.segments.remove(this.segments.size() - 1);
            Segment segA = this.segments.remove(this.segments.size() - 1);
            this.recordedDuration -= segA.duration;
        }
        this.invalidate();
    }

    private class Segment {
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_PAUSED = 2;
        public static final int TYPE_DIVIDER = 3;

        public int type;
        public int duration;
    }

    private Handler handler;
    /**
     * Runs on the thread that created the view, because initView builds the Handler with no Looper
     * argument.
     */
    private Runnable blinkTask = new Runnable() {

        @Override
        public void run() {
            // Reposts itself every 500 ms until stopBlink or release() clears the handler's queue.
            cursorVisible = !cursorVisible;
            handler.postDelayed(blinkTask, 500);
            invalidate();
        }
    };
    private boolean cursorVisible = false;
    private void startBlink(){
        if(this.handler != null){
            this.handler.postDelayed(this.blinkTask, 500);
        }
    }

    private void stopBlink(){
        if(this.handler != null){
            // Passing null removes every pending post on this handler, and blinkTask is the only
            // thing ever posted to it.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 停止光标闪烁并释放 Handler。
     */
    public void release(){
        if(this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            // After this, startBlink and stopBlink do nothing, so the cursor cannot blink again
            // for this view.
            this.handler = null;
        }
    }
}
