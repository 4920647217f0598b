/*
 * Lets the user drag the top card with a ViewDragHelper and dismiss it by releasing it past a
 * horizontal threshold, or by calling swipeLeft or swipeRight. While a card moves, it tilts with
 * its offset, the two cards beneath grow toward full size, and progress goes to the SwipeCallback.
 * A dismissed card is animated off screen, reported, and removed from layout, and currentCard is
 * cleared so the next swipe uses the view at adapter position 0.
 */
package com.welbetec.kiki.widget.cardView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

/**
 * RecyclerView whose top card can be dragged or swiped away with an animation.
 */
public class SwipCardView extends RecyclerView {

    /**
     * Codes passed to onDismissed; a drag picks one from the card's side of originX and originY at
     * release, while swipeLeft and swipeRight always report a bottom code.
     */
    public static final int DIRECTION_LEFT_TOP = 1;
    public static final int DIRECTION_RIGHT_TOP = 2;
    public static final int DIRECTION_LEFT_BOTTOM = 3;
    public static final int DIRECTION_RIGHT_BOTTOM = 4;
    public static final String TAG = "SwipCardView";
    /**
     * Each card below the top is smaller by this step per level, so the second rests at 0.95 and
     * the third at 0.90; dragging grows each by up to one step.
     */
    private final float scaleStep = 0.05F;
    private final int maxAngle = 60;
    /**
     * Cosine of 45 degrees, about 0.707, used to push a tilted card further off screen.
     */
    private float rotationCosine = (float) (Math.cos(Math.toRadians(45)));
    private ViewDragHelper dragHelper;
    /**
     * Set on ACTION_DOWN when the callback claims the touch; while set, the drag helper gets no
     * events, until ACTION_UP or resetIntercept clears it.
     */
    boolean touchIntercepted = false;
    /**
     * The card's left and top when captured; the release threshold, direction, settle target and
     * tilt are all measured from here.
     */
    int originX;
    int originY;

    private boolean animating = false;
    private int cardWidth;

    private boolean dragEnabled = true;
    /**
     * Horizontal pixels a released card must travel from originX to be dismissed; also the divisor
     * for onScroll fractions.
     */
    private int swipeThreshold = 200;
    private float trackedY;
    private float trackedX;
    private float cardStartX;
    private float cardStartY;
    private View currentCard;
    private int swipeDirection;
    private float rotationAngle = 15;

    private SwipeCallback swipeCallback;

    public SwipCardView(Context context) {
        super(context);
        initDragHelper();
    }

    public SwipCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragHelper();
    }

    public SwipCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Capture is allowed only when idle, since onViewDragStateChanged clears
                // dragEnabled while dragging or settling.
                return dragEnabled;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Reports progress from child.getX(), the position before this move, and returns
                // left unchanged so the card moves freely.
                notifyScrollPercent(child, child.getX());
                return left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                float x = releasedChild.getX();
                float y = releasedChild.getY();

                // Without a callback, dismissal is always allowed.
                boolean canDismiss = swipeCallback != null ? swipeCallback.canDismiss() : true;

                // Example with threshold 200 and originX 100: a release at x 350 is 250 away, so
                // the card flies right; a release at 250 is only 150 away, so it settles back.
                if (Math.abs(x - originX) > swipeThreshold && canDismiss) {
                    if (x > originX) {
                        animateSwipe(false, getMeasuredWidth(), 100, false);
                        // Set after animateSwipe, overwriting the default direction it set before
                        // onAnimationEnd reports it.
                        if (y < originY) {
                            swipeDirection = DIRECTION_RIGHT_TOP;
                        } else {
                            swipeDirection = DIRECTION_RIGHT_BOTTOM;
                        }
                    } else {
                        // Target Y lies on the line through the start point and the last tracked
                        // point, taken at x equal to minus the card width.
                        animateSwipe(true, getTrajectoryY(-cardWidth), 100, false);
                        if (y < originY) {
                            swipeDirection = DIRECTION_LEFT_TOP;
                        } else {
                            swipeDirection = DIRECTION_LEFT_BOTTOM;
                        }
                    }
                } else {
                    notifyScrollPercent(releasedChild, 0);

                    // invalidate starts the computeScroll loop that moves the card back to its
                    // origin.
                    dragHelper.settleCapturedViewAt(originX, originY);
                    invalidate();
                }
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                currentCard = capturedChild;

                if (dragEnabled) { //reset view starting point
                    cardStartY = capturedChild.getY();
                    cardStartX = capturedChild.getX();
                    trackedX = cardStartX;
                    trackedY = cardStartY;
                    cardWidth = capturedChild.getWidth();

                    originX = capturedChild.getLeft();
                    originY = capturedChild.getTop();

                }

            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // 2 = settling, 1 = dragging, 0 = idle
                if (state == 2) {
                    dragEnabled = false;
                } else if (state == 1) {
                    dragEnabled = false;
                } else if (state == 0) {
                    dragEnabled = true;
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                Log.e("onViewPositionChanged", "" + left + top);
                trackedY += dy;
                trackedX += dx;

                int offsetx = originX - left;
                int offsety = originY;

                // Example: cardWidth 400 dragged 100 px right gives offsetx -100 and calx -0.5, so
                // the card turns 7.5 degrees clockwise and the stack gets 0.5; cardWidth / 2 is
                // integer division.
                float calx = offsetx * 1f / (cardWidth / 2);
                changedView.setRotation(rotationAngle * -calx);
                updateStackScale(Math.abs(calx));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }
        });
    }

    private void notifyScrollPercent(View view, float nowX) {
        if (swipeCallback != null) {
            Log.e("onScrollPersent", "" + nowX + "!" + originX);
            // Example: threshold 200 and 100 px to the left gives 0.5; past the threshold the
            // value exceeds 1. A nowX of exactly 0 always reports 0.
            float fraction = Math.abs(nowX - originX) / swipeThreshold;
            if (nowX > originX) {
                fraction = -fraction;
            }
            // negative percent means the card moved to the right
            // positive percent means the card moved to the left
            swipeCallback.onScroll(view, nowX == 0 ? 0 : fraction);
        }
    }

    /**
     * Fits a line through the two points with LinearRegression and evaluates it at x.
     */
    private float getTrajectoryY(int x) {
        float[] xpoints = {cardStartX, trackedX};
        float[] ypoints = {cardStartY, trackedY};
        LinearRegression p = new LinearRegression(xpoints, ypoints);
        return (float) p.slope() * x + (float) p.intercept();
    }

    private void updateStackScale(float v) {
        // Only the two children below the top one are rescaled; the last child is the top card
        // because CardLayoutManager adds position 0 last. With v 0.5, the second becomes 0.975 and
        // the third 0.925; v is capped at 1.
        for (int i = getChildCount() - 2; i > -1; i--) {
            View card = getChildAt(i);
            v = Math.min(v, 1.0f);
            if (i == getChildCount() - 2) {
                float scale = 1 - 1 * scaleStep + scaleStep * v;
                card.setScaleX(scale);
                card.setScaleY(scale);
            } else if (i == getChildCount() - 3) {
                float scale = 1 - 2 * scaleStep + scaleStep * v;
                card.setScaleX(scale);
                card.setScaleY(scale);
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            currentCard = getChildAt(0);
        }
    }

    private void notifySwipeEnd(int swipeDirection) {
        if (swipeCallback != null) {
            swipeCallback.onDismissed(swipeDirection);
        }
    }

    private float getRotationWidthOffset() {
        // Example: cardWidth 400 gives 400 / 0.707 - 400, about 166 px.
        return (cardWidth / rotationCosine) - (cardWidth);
    }

    public void swipeLeft() {
        if (!animating) {
            // Runs for 500 ms and reports onScroll as it goes; the call is ignored while another
            // swipe animation runs.
            animateSwipe(true, cardStartY, 500, true);
        }
    }

    public void swipeRight() {
        if (!animating) {
            animateSwipe(false, cardStartY, 500, true);
        }
    }

    public void animateSwipe(final boolean left, float targetY, final long time, final boolean updateScroll) {
        // currentCard is null after every finished swipe, so it falls back to
        // getLayoutManager().findViewByPosition(0).
        if (currentCard == null) {
            currentCard = getLayoutManager().findViewByPosition(0);
        }

        float rotMultiplier = rotationAngle;

        if (left) {
            rotMultiplier = -rotMultiplier;
        }


        // Resets the start and tracked points to the card's current position; on the drag path,
        // getTrajectoryY has already been evaluated as the argument.
        cardStartY = currentCard.getY();
        cardStartX = currentCard.getX();
        trackedX = cardStartX;
        trackedY = cardStartY;
        cardWidth = currentCard.getWidth();


        animating = true;
        float targetX;
        if (left) {
            // Sends the card past the edge by its width plus the tilt offset, for example 400 +
            // 166 = 566 px to the left of 0.
            targetX = -cardWidth - getRotationWidthOffset();
            swipeDirection = DIRECTION_LEFT_BOTTOM;
        } else {
            targetX = getWidth() + getRotationWidthOffset();
            swipeDirection = DIRECTION_RIGHT_BOTTOM;
        }

        final float durationValue = (float) time;
        ViewPropertyAnimator cardAnimator = currentCard.animate()
                .setDuration(time)
                .setInterpolator(new AccelerateInterpolator())
                .x(targetX)
                .y(targetY);
        cardAnimator
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Progress leads the play time by 200 ms and is capped at 1: for 500 ms it
                        // starts at 0.4 and reaches 1 at 300 ms; for 100 ms it is 1 from the
                        // start.
                        float val = (animation.getCurrentPlayTime() + 200L) / durationValue;
                        if (Math.abs(val) > 1) {
                            val = 1;
                        }
                        // negative percent means the card moves to the right
                        // positive percent means the card moves to the left
                        if (!left) {
                            val = -val;
                        }

                        if (swipeCallback != null && updateScroll) {
                            swipeCallback.onScroll(currentCard, val);
                        }
                        updateStackScale(Math.abs(val));
                    }
                })
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener hears onDismissed while the card is still a child; then the
                        // card is removed without a layout request, and currentCard is cleared.
                        trackedX = 0;
                        trackedY = 0;
                        animating = false;
                        notifySwipeEnd(swipeDirection);
                        removeViewInLayout(currentCard);
                        currentCard = null;
                    }
                })
                .rotation(currentCard.getRotation() != 0 ? currentCard.getRotation() : rotMultiplier);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Touch was consumed by the callback
        if (touchIntercepted) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //Check if the view touch is consumed or not
        Log.e("ViewDragHelper", "onTouchEvent" + touchIntercepted);
        if (swipeCallback != null) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // The callback decides on each ACTION_DOWN whether it owns the gesture.
                touchIntercepted = swipeCallback.onInterceptTouch(e);
                if (touchIntercepted) {
                    return true;
                } else {
                    dragHelper.processTouchEvent(e);
                }
            } else if (e.getAction() != MotionEvent.ACTION_UP || !touchIntercepted) {
                if (!touchIntercepted) {
                    dragHelper.processTouchEvent(e);
                }
            } else {
                swipeCallback.onInterceptTouch(e);
                touchIntercepted = false;
                return false;
            }
        } else {
            dragHelper.processTouchEvent(e);
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // Steps the settle started in onViewReleased and redraws until it finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public View getSelectedView() {
        // Falls back to the view at adapter position 0 when no card is captured or being swiped.
        return currentCard == null ? getLayoutManager().findViewByPosition(0) : currentCard;
    }

    public void resetIntercept() {
        touchIntercepted = false;
    }

    public boolean hasCards() {
        // Counts attached child views, not adapter items.
        return getChildCount() != 0;
    }

    /**
     * True while the top card is being swiped off by animateSwipe, or while the RecyclerView runs
     * its own item animations.
     */
    @Override
    public boolean isAnimating() {
        return animating || super.isAnimating();
    }

    public void setOnPostcardDismissListener(SwipeCallback dismissListener) {
        this.swipeCallback = dismissListener;
    }

    /**
     * Callback listener
     */
    public interface SwipeCallback {
        void onScroll(View view, float percent);

        boolean onInterceptTouch(MotionEvent e);

        /**
         * Asked at each drag release; false makes the card settle back.
         */
        boolean canDismiss();

        /**
         * Receives one of the DIRECTION_ codes after the swipe animation ends.
         */
        void onDismissed(int swipeDirection);

    }
}
