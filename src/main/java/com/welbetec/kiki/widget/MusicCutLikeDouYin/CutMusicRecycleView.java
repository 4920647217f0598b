/*
 * The horizontal music-cut strip. It adds up scroll dx into totalScrollX rather than asking the
 * layout for an offset, so setTotalScrollX must match the real scroll position. The segment width
 * is the screen width, which is also how wide MusicCutAdapter makes each item. From that width it
 * derives the count of segments the clip window touches, the offset and index reported when
 * scrolling stops, and the segment findCurrentView returns. It also owns a single ObjectAnimator
 * that plays progress on a segment.
 */
package com.welbetec.kiki.widget.MusicCutLikeDouYin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.support.v7.widget.RecyclerView;

/**
 * The scrolling music strip of the BGM panel: segments one screen width wide, each standing for
 * one clip window. It tracks how far the user scrolled, reports it as the offset inside the
 * current segment plus the index of that segment, reports how many segments the clip window has
 * reached, and runs the play animation of the current segment.
 */
public class CutMusicRecycleView extends RecyclerView {

    public interface ScrollChangedListener {
        /**
         * The clip window now reaches into the first count segments.
         */
        void onSelectedCountChanged(int count);

        /**
         * The scroll settled width px into segment position.
         */
        void onScrollWidthChanged(int width, int position);
    }

    private ScrollChangedListener mScrollChangedListener;
    private CustomLinearLayoutManager linearLayoutManager;
    private ObjectAnimator animator;
    private boolean animaPause;
    /**
     * Used as the animation duration when createAnimator gets a duration of zero or less.
     */
    private long totalMusic;
    /**
     * Sum of every dx seen since the last setTotalScrollX. Offsets, indexes and counts are all
     * derived from it.
     */
    private int totalScrollX;
    /**
     * Starts at -1 so that the first scroll always reports a count. setTotalScrollX sets it back
     * to -1 as well.
     */
    private int selectedCount = -1;

    public CutMusicRecycleView(Context context) {
        super(context);
        init();
    }

    public CutMusicRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CutMusicRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Segments draw over the end padding that setYushu adds.
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalScrollX += dx;
                int segmentWidth = getSegmentWidth();
                // The window spans one segment starting at totalScrollX. With a width of 1080, a
                // scroll of 0 gives 1, 1080 gives 2, and 1500 gives 1 + 1 + 1 = 3, because a
                // partly covered segment also counts.
                int count = totalScrollX / segmentWidth + 1 + (totalScrollX % segmentWidth > 0 ? 1 : 0);
                // The listener is told only when the count changes, not on every pixel of a
                // scroll.
                if (count != selectedCount) {
                    selectedCount = count;
                    // Posted, because the listener may change the adapter, which a scroll
                    // callback must not do.
                    final int reported = count;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mScrollChangedListener != null) {
                                mScrollChangedListener.onSelectedCountChanged(reported);
                            }
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && mScrollChangedListener != null) {
                    int segmentWidth = getSegmentWidth();
                    // Sends the offset inside the current segment and that segment's index. With a
                    // width of 1080 and a scroll of 1500, that is 420 px into segment 1.
                    mScrollChangedListener.onScrollWidthChanged(totalScrollX % segmentWidth, totalScrollX / segmentWidth);
                }
            }
        });
    }

    private int getSegmentWidth() {
        // At least 1, so the divisions and remainders above never divide by zero.
        return Math.max(1, getResources().getDisplayMetrics().widthPixels);
    }

    public void setmScrollChangedListener(ScrollChangedListener listener) {
        this.mScrollChangedListener = listener;
    }

    public void setLinearLayoutManager(CustomLinearLayoutManager layoutManager) {
        this.linearLayoutManager = layoutManager;
    }

    /**
     * Length in ms of one clip window (one segment).
     */
    public void setTotalMusic(long totalMusic) {
        this.totalMusic = totalMusic;
    }

    /**
     * Sets the scroll distance tracked so far, 0 for a strip at its start.
     */
    public void setTotalScrollX(int totalScrollX) {
        this.totalScrollX = totalScrollX;
        this.selectedCount = -1;
    }

    /**
     * Extra px after the last segment for the music left over after the whole windows, so the
     * window can reach the end of the track.
     */
    public void setYushu(int yushu) {
        // Only the end (right) padding is replaced; the other sides keep their current padding.
        setPadding(getPaddingLeft(), getPaddingTop(), yushu, getPaddingBottom());
    }

    /**
     * The laid-out segment the clip window starts in, or null.
     */
    View findCurrentView() {
        if (linearLayoutManager == null) {
            return null;
        }
        // Uses the same segment index that onScrollWidthChanged reports. The result is null when
        // that item is not laid out.
        return linearLayoutManager.findViewByPosition(totalScrollX / getSegmentWidth());
    }

    /**
     * Builds the int animation of property on target (the play animation of a segment) and keeps
     * it for startAnima, pauseAnima and stopAnima.
     */
    public ObjectAnimator createAnimator(View target, String property, int from, int to, long duration) {
        // The earlier animator is cancelled first, so only one animation ever drives a segment.
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(target, property, from, to);
        // Example: with duration 0 and totalMusic 15000, the animation runs for 15000 ms.
        animator.setDuration(duration > 0 ? duration : totalMusic);
        animaPause = false;
        return animator;
    }

    /**
     * Resumes a paused animation, or starts it when it is not running.
     */
    public void startAnima() {
        if (animator == null) {
            return;
        }
        // A paused animator still counts as started. It resumes here only if setAnimaPause(true)
        // was called after pauseAnima; otherwise neither branch runs.
        if (animaPause && animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
        animaPause = false;
    }

    public void pauseAnima() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public void setAnimaPause(boolean animaPause) {
        this.animaPause = animaPause;
    }

    /**
     * Ends the animation and clears the progress it drew.
     */
    public void stopAnima() {
        if (animator != null) {
            // Cancel leaves the last animated value in place, so the target's srcW is set back to
            // 0 to clear the highlight it drew.
            animator.cancel();
            Object target = animator.getTarget();
            if (target instanceof CustomCutMusicItemView) {
                ((CustomCutMusicItemView) target).setSrcW(0);
            }
        }
        animaPause = false;
    }
}
