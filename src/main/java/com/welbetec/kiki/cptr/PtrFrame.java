/*
 * Implements pull-to-refresh by moving a header and a content child down together as the finger
 * drags. dispatchTouchEvent turns finger travel into a position kept in PtrIndicator, and movePos
 * applies it and drives the status from INIT to PREPARE, LOADING, COMPLETE and back to INIT,
 * reporting every change to the PtrUIHandlers. PtrHandler decides whether a pull may begin and
 * runs the refresh, which must end with refreshComplete(). setHeaderView must be called and a
 * content child must exist, or touches pass straight to the children.
 */
package com.welbetec.kiki.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.welbetec.kiki.cptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: a FrameLayout holding a header view and one content view. When the
 * handler allows it, pulling the content down moves both; a pull past the refresh offset starts a
 * refresh and the header stays open until refreshComplete() slides it back.
 */
public class PtrFrame extends FrameLayout {

    /**
     * The status cycle: INIT (closed), PREPARE (header has left the top), LOADING (refresh
     * running), COMPLETE (refresh done, header closing), then INIT again once the header is back
     * at 0.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Pixels of finger travel per pixel of header travel.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Milliseconds for the header to animate back to 0 or to its open height.
     */
    private static final int SCROLL_DURATION = 200;

    /**
     * Shared position store: movePos writes it, and layout, release handling and the UI handlers
     * read it.
     */
    private final PtrIndicator indicator = new PtrIndicator();
    private final List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
    private PtrHandler ptrHandler;
    private View header;
    private View content;
    private byte status = PTR_STATUS_INIT;
    /**
     * True: the refresh starts as soon as the pull passes the offset; false: on release.
     */
    private boolean pullToRefresh;
    /**
     * True from ACTION_DOWN until UP or CANCEL; refreshComplete and the pullToRefresh check in
     * movePos consult it so the header is not moved away under the finger.
     */
    private boolean underTouch;
    /**
     * This gesture moves the header, so the content no longer gets its events.
     */
    private boolean pulling;
    /**
     * Y of the last event consumed into movement; it is not updated while a move is too small to
     * yield a whole pixel.
     */
    private float lastY;
    /**
     * The running settle animation, cancelled by a new touch or a new scrollTo.
     */
    private ValueAnimator scroller;

    public PtrFrame(Context context) {
        super(context);
    }

    public PtrFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the header as a child; if this happens after inflation, onFinishInflate has already
     * picked the content from the earlier children.
     */
    public void setHeaderView(View header) {
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    /**
     * Ends the refresh and slides the header back up (at once, or on release if still touched).
     */
    public void refreshComplete() {
        // Only a running refresh can complete; extra calls are ignored.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshComplete(this);
        }
        // If the header is already closed, the frame goes straight back to INIT. If the finger is
        // still down, the header waits and onRelease slides it up, because the status is now
        // COMPLETE.
        if (indicator.getCurrentPosY() == 0) {
            tryToReset();
        } else if (!underTouch) {
            scrollTo(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is added in the constructor; the content is the child the layout file holds.
        for (int i = 0; i < getChildCount(); i++) {
            // The first child that is not the header becomes the content, so later children are
            // ignored for pulling.
            if (getChildAt(i) != header) {
                content = getChildAt(i);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal measure, records the header height with its vertical margins; this
        // fixes both the open height and the refresh offset in PtrIndicator.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            indicator.setHeaderHeight(header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pos = indicator.getCurrentPosY();
        // The header sits just above the content; both move down by the pulled distance.
        if (header != null) {
            layoutChild(header, pos - indicator.getHeaderHeight());
        }
        if (content != null) {
            layoutChild(content, pos);
        }
    }

    /**
     * Places a child at its padding and margins, shifted down by offset; with offset pos -
     * headerHeight and pos 0, the header ends just above the padded top.
     */
    private void layoutChild(View child, int offset) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int l = getPaddingLeft() + lp.leftMargin;
        int t = getPaddingTop() + lp.topMargin + offset;
        child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled or missing either child, the frame behaves as a plain FrameLayout.
        if (!isEnabled() || header == null || content == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                underTouch = true;
                pulling = false;
                lastY = e.getY();
                if (scroller != null) {
                    scroller.cancel();
                }
                // Children still get the down event so taps and scrolls work, and returning true
                // keeps the rest of the gesture coming to this frame even if no child wants it.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                int pos = indicator.getCurrentPosY();
                // A downward move starts a pull when the header is already open or the handler
                // allows it; an upward move acts only while the header is open, so it closes the
                // header before the content scrolls.
                boolean canPullDown = dy > 0 && (pos > 0 || (ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, content, header)));
                if (pulling || canPullDown || (dy < 0 && pos > 0)) {
                    if (!pulling) {
                        pulling = true;
                        // Once the frame takes over, children get a CANCEL so a pressed or
                        // scrolling child stops.
                        sendCancelToChildren(e);
                    }
                    // Example: dy = 10 px gives delta 5 (10 / 1.7 = 5.88, truncated), and dy = -3
                    // gives -1; moves past the top are clamped to 0 in movePos.
                    int delta = (int) (dy / RESISTANCE);
                    // Small moves accumulate until they make a whole pixel.
                    if (delta != 0) {
                        lastY = e.getY();
                        movePos(pos + delta);
                    }
                    return true;
                }
                // Not pulling: the move goes on to the children, and lastY follows it so a later
                // pull measures from here.
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                // A closed header needs no settling; an open one either starts a refresh or slides
                // back.
                if (indicator.getCurrentPosY() > 0) {
                    onRelease();
                }
                if (pulling) {
                    pulling = false;
                    // A gesture the frame took over is consumed here, so the children, already
                    // cancelled, see no UP.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void sendCancelToChildren(MotionEvent e) {
        // Copies the current event with its action changed to CANCEL and sends it through
        // FrameLayout's own dispatch, bypassing this override; the copy is recycled afterwards.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void onRelease() {
        // A refresh on release needs PREPARE; with pullToRefresh it may already be LOADING from
        // movePos. Example: header 100 px, offset 120: release at 130 starts it and settles to
        // 100; release at 90 slides to 0 and resets.
        if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        // The handler may already have called refreshComplete() inside onRefreshBegin.
        if (status == PTR_STATUS_LOADING) {
            scrollTo(indicator.getHeaderHeight());
        } else {
            scrollTo(0);
        }
    }

    private void startRefresh() {
        // The status changes before any callback, so handlers see LOADING and isRefreshing() is
        // already true inside onRefreshBegin.
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void scrollTo(int to) {
        // Only one animation runs; cancelling the old one stops its updates from fighting the new
        // target.
        if (scroller != null) {
            scroller.cancel();
        }
        scroller = ValueAnimator.ofInt(indicator.getCurrentPosY(), to);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through movePos, so animated moves raise the same status changes
                // and callbacks as finger moves; underTouch is false here, so pullToRefresh cannot
                // start a refresh mid-animation.
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        scroller.start();
    }

    /**
     * Moves header and content so the header is pulled down by to pixels.
     */
    private void movePos(int to) {
        // Negative positions clamp to 0, so the content never moves above its resting place.
        if (to < 0) {
            to = 0;
        }
        int from = indicator.getCurrentPosY();
        if (to == from) {
            return;
        }
        // The position is stored before the status checks so isOverOffsetToRefresh and the
        // handlers see the new value.
        indicator.setCurrentPos(to);
        // Leaving the top from INIT enters PREPARE; during LOADING or COMPLETE the status is kept.
        if (from == 0 && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        // pullToRefresh mode: the refresh starts mid-drag as soon as the offset is reached, not on
        // release.
        if (status == PTR_STATUS_PREPARE && underTouch && pullToRefresh
                && indicator.isOverOffsetToRefresh()) {
            startRefresh();
        }
        // Views are shifted by the difference instead of being laid out again; onLayout reproduces
        // the same offsets from the stored position.
        header.offsetTopAndBottom(to - from);
        content.offsetTopAndBottom(to - from);
        invalidate();
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, underTouch, status, indicator);
        }
        // Reaching the top ends a PREPARE or COMPLETE cycle; LOADING stays, so a header pushed
        // closed during a refresh keeps its status.
        if (to == 0) {
            tryToReset();
        }
    }

    private void tryToReset() {
        if (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE) {
            status = PTR_STATUS_INIT;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIReset(this);
            }
        }
    }
}
