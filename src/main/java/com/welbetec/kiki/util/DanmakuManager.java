/*
 * Floats danmaku items, an avatar plus text, across a RelativeLayout from right to left at random
 * heights and speeds, and removes each one when its animation ends. addDanmaku inflates the item
 * and posts it to the handler, which starts the animation and adds the view. startDanmakuQueue
 * feeds a queue into addDanmaku from a background thread, pacing itself by the container's child
 * count. The listener receives clicks and a signal when the queue is done.
 */
package com.welbetec.kiki.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DanmakuBean;

import java.util.LinkedList;
import java.util.List;

public class DanmakuManager {

    /**
     * onDanmakuClick fires only for items added as clickable; onQueueEmpty fires after
     * startDanmakuQueue drains its queue.
     */
    public interface DanmakuListener {
        void onDanmakuClick(DanmakuBean danmaku);

        void onQueueEmpty();
    }

    private Activity activity;
    private LayoutInflater inflater = null;
    private Handler handler;
    private int screenWidth;
    private int screenHeight;

    public DanmakuManager(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // Bound to the constructing thread's Looper; view work is posted through it because
        // startDanmakuQueue calls addDanmaku from a background thread.
        handler = new Handler();
    }

    private DanmakuListener listener;
    private List<DanmakuBean> danmakus;
    private List<DanmakuBean> pendingDanmakus;

    public void addDanmaku(final DanmakuBean danmaku, final RelativeLayout container, final boolean clickable) {
        final View itemView = inflater.inflate(R.layout.layout_video_danmaku, null, false);
        itemView.setTag(1);
        SimpleDraweeView portraitView = (SimpleDraweeView) itemView.findViewById(R.id.video_danmaku_portrait);
        TextView textView = (TextView) itemView.findViewById(R.id.video_danmaku_text);

        portraitView.setImageURI(danmaku.headUrl);
        textView.setText(danmaku.content);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("OnClickListener", danmaku.getContent() + "danmakuListener" + (listener == null));

                // Items added with clickable false still receive the click but do not forward it.
                if (listener != null && clickable) {
                    listener.onDanmakuClick(danmaku);
                }
            }
        });
        params.leftMargin = 0;
        // Random row within the top third of the screen
        params.topMargin = randomInRange(0, ScreenUtils.getScreenHeight()/3 - ScreenUtils.dp2px(30.0F));
        itemView.setLayoutParams(params);

        // Gives a travel time from 6000 to 8999 ms, since randomInRange never reaches its upper
        // bound.
        final int duration = randomInRange(6000, 9000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The animation is started just before the view joins the container, and both
                // happen on the handler's thread.
                animateDanmaku(duration, itemView, false);
                container.addView(itemView);
            }
        });
    }

    /**
     * count is the queue size at the start. The thread first waits until the container holds no
     * more than that many children. It then adds one item every 600 ms while fewer than count and
     * fewer than 10 are shown. onQueueEmpty runs on the handler's thread, and only while danmaku
     * is enabled. Both waits end once the activity is finishing.
     */
    public void startDanmakuQueue(final LinkedList<DanmakuBean> queue, final RelativeLayout container){

        // Captured once, so later changes to the queue do not move the limits used below.
        final int count = queue.size();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Wait until earlier danmakus have left the container
                while (container.getChildCount() > count && !activity.isFinishing()){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                while (queue.size() != 0 && !activity.isFinishing()){
                    // One item is added per 600 ms pass while the container holds fewer than count
                    // and fewer than 10 children. Example: with count 20 the cap is 10; with count
                    // 5 and 3 children one more is added.
                    if(container.getChildCount() < count && container.getChildCount() < 10){
                        DanmakuBean danmaku = queue.poll();
                        addDanmaku(danmaku, container, true);
                    }
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if(listener != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null && MyApplication.danmakuOn) {
                                listener.onQueueEmpty();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * translationX runs linearly from params.width + screenWidth to the current translation minus
     * screenWidth. For views from addDanmaku width is WRAP_CONTENT (-2), so on a 1080-pixel screen
     * it moves from 1078 to -1080. When it ends, removal is posted to the handler.
     */
    public void animateDanmaku(int duration, final View view, final boolean hidePortrait){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                params.width + screenWidth, view.getTranslationX() - screenWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDanmaku(view, hidePortrait);
                    }
                });
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public DanmakuListener getListener() {
        return listener;
    }

    public void setListener(DanmakuListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a value from min up to but not including max; for (0, 10) that is 0 to 9, and equal
     * bounds return min.
     */
    private int randomInRange(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    public void removeDanmaku(final View view, boolean hidePortrait) {
        // A null view is ignored. Removal happens only while the activity is not finishing and
        // only if the view still has a parent.
        if(view == null){
            return;
        }
        if (!activity.isFinishing()) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }
    }

    private void addToWindow(View view) {
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams lpt = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.getWindow().addContentView(view, lpt);
        }
    }
}
