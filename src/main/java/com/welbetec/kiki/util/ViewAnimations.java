/*
 * Helpers for view animations: fading a view out, zooming a full-size view from or back to a
 * recorded screen rectangle, animating a background alpha, and building a wobble animator.
 * getViewInfo captures a view's screen position and size as a ZoomInfo. animateZoomIn and
 * zoomFromRectNow then use that as the start or end rectangle. All animations run for
 * ZOOM_DURATION except two: the fade, whose duration is passed in, and the wobble, which lasts one
 * second and is returned unstarted.
 */
package com.welbetec.kiki.util;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.welbetec.kiki.bean.ZoomInfo;

/**
 * View动画工具类
 */

public class ViewAnimations {

    public static void hideWithFade(final View view, long durationMillis) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(durationMillis);
        // Fill-after keeps the view at alpha 0 after the last frame, so it does not flash back
        // before it is set to GONE.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);


    }

    /**
     * Milliseconds. Both zoom directions and the background alpha fade share it, so they stay in
     * step.
     */
    public static final int ZOOM_DURATION = 200;

    /**
     * 展开
     */
    public static void animateZoomIn(final ZoomInfo zoomInfo, final View view, final Animator.AnimatorListener listener) {
        // Deferred to the next pre-draw pass because the view's screen location is only valid
        // after layout.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first, so the setup and animation run once rather than on every
                        // later draw.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        final int width = zoomInfo.getWidth();
                        final int height = zoomInfo.getHeight();
                        final int screenWidth = ScreenUtils.getScreenWidth();
                        final int screenHeight = ScreenUtils.getScreenHeight();

                        final int[] location = new int[2];
                        view.getLocationOnScreen(location);

                        final int leftDelta = zoomInfo.getScreenX() - location[0];
                        final int topDelta = zoomInfo.getScreenY() - location[1];

                        // A top-left pivot lets the translation place the scaled view's corner
                        // exactly on the rectangle's corner.
                        view.setPivotX(0);
                        view.setPivotY(0);
                        view.setTranslationX(leftDelta);
                        view.setTranslationY(topDelta);
                        // The start scale is the rectangle's size over the screen size, so the
                        // view is assumed to fill the screen. Example: a rectangle 270 px wide on
                        // a 1080 px screen starts at scale 0.25 and grows to 1.
                        view.setScaleX(1 / ((float) screenWidth / (float) width));
                        view.setScaleY(1 / ((float) screenHeight / (float) height));
                        view.setVisibility(View.VISIBLE);
                        ViewPropertyAnimator viewPropertyAnimator = view.animate();
                        viewPropertyAnimator.setDuration(ZOOM_DURATION)
                                .scaleX(1)
                                .scaleY(1)
                                .translationX(0)
                                .translationY(0);
                        if (listener != null) {
                            viewPropertyAnimator.setListener(listener);
                        }
                        viewPropertyAnimator
                                .start();
                        // Returning true lets this frame draw with the new start transform.
                        return true;
                    }
                });


    }


    /**
     * 收缩恢复原位置
     */
    public static void zoomFromRectNow(final ZoomInfo zoomInfo, final View view, final Animator.AnimatorListener listener) {
        final int width = zoomInfo.getWidth();
        final int height = zoomInfo.getHeight();
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();

        final int screenX = zoomInfo.getScreenX();
        final int screenY = zoomInfo.getScreenY();

        final int[] location = new int[2];
        view.getLocationOnScreen(location);

        final int leftDelta = screenX - location[0];
        final int topDelta = screenY - location[1];

        view.setPivotX(0);
        view.setPivotY(0);
        view.setVisibility(View.VISIBLE);
        ViewPropertyAnimator viewPropertyAnimator = view.animate();
        viewPropertyAnimator.setDuration(ZOOM_DURATION)
                .scaleX(width / (float) viewWidth)
                .scaleY(height / (float) viewHeight)
                .translationX(leftDelta)
                .translationY(topDelta);
        if (listener != null) {
            viewPropertyAnimator.setListener(listener);
        }
        viewPropertyAnimator
                .start();

    }


    /**
     * With no alpha values, the drawable fades in from 0 to 255; otherwise the given values are
     * used as keyframes. Each frame reassigns the drawable to the view so the change is drawn. A
     * null view does nothing.
     */
    public static void animateBackgroundAlpha(View pb_video, ColorDrawable backgroundDrawable, int... alpha) {
        if (pb_video == null) return;
        ObjectAnimator objectAnimator;
        if (alpha == null || alpha.length == 0) {
            objectAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0,
                    255);
        } else {
            objectAnimator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", alpha);
        }

        objectAnimator.setDuration(ZOOM_DURATION);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pb_video.setBackgroundDrawable(backgroundDrawable);
            }
        });
        objectAnimator.start();
    }

    /**
     * 获取View在屏幕中的位置和大小
     */
    public static ZoomInfo getViewInfo(@NonNull View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new ZoomInfo(location[0], location[1], view.getWidth(), view.getHeight());
    }


    public static ObjectAnimator createJelly(View view) {
        return createJellyAnimator(view, 2);
    }

    /**
     * Scale dips to 0.9, swells to 1.1 and holds, then settles at 1. Meanwhile rotation swings
     * between -3 and +3 degrees times factor, so createJelly's factor of 2 gives swings of 6
     * degrees. The caller must start the returned animator.
     */
    public static ObjectAnimator createJellyAnimator(View view, float factor) {

        PropertyValuesHolder pvhJellyX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhJellyY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhJellyR = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * factor),
                Keyframe.ofFloat(.2f, -3f * factor),
                Keyframe.ofFloat(.3f, 3f * factor),
                Keyframe.ofFloat(.4f, -3f * factor),
                Keyframe.ofFloat(.5f, 3f * factor),
                Keyframe.ofFloat(.6f, -3f * factor),
                Keyframe.ofFloat(.7f, 3f * factor),
                Keyframe.ofFloat(.8f, -3f * factor),
                Keyframe.ofFloat(.9f, 3f * factor),
                Keyframe.ofFloat(1f, 0f)
        );

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhJellyX, pvhJellyY, pvhJellyR)
                .setDuration(1000);
    }
}
