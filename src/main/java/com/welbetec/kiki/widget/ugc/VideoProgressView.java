/*
 * A FrameLayout with a horizontal RecyclerView of thumbnails and a 2 dp white line fixed at its
 * centre. The adapter puts a spacer of half the view width at each end and shares exactly
 * viewWidth px among the frames. The content is then 2 × viewWidth wide, so a view that is
 * viewWidth wide scrolls over viewWidth px, from the first frame's start to the last frame's end
 * under the line. ThumbnailProgress relies on this mapping when it converts scroll into time.
 */
package com.welbetec.kiki.widget.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of video thumbnails under a fixed centre line. The whole strip is one view
 * width long and starts and ends at the centre line, so the scroll offset over the view width is
 * the share of the video under the line.
 */
public class VideoProgressView extends FrameLayout {
    private RecyclerView recyclerView;
    private View centreLine;
    /**
     * Stays 0 until setViewWidth is called; until then every item is bound with width 0.
     */
    private int viewWidth;
    private final List<Bitmap> thumbnails = new ArrayList<>();
    private final ThumbnailAdapter adapter = new ThumbnailAdapter();

    public VideoProgressView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The recycler is added before the line, so the line draws on top of the thumbnails.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centreLine = new View(context);
        centreLine.setBackgroundColor(Color.WHITE);
        // 2 dp, but never less than 1 px on low-density screens.
        int lineWidth = Math.max(1, (int) (2 * getResources().getDisplayMetrics().density));
        addView(centreLine, new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Width of the strip in px; a spacer of half of it at each end lets the strip start and end
     * under the centre line.
     */
    public void setViewWidth(int width) {
        viewWidth = width;
        // Every item is rebound because all item widths depend on viewWidth.
        adapter.notifyDataSetChanged();
    }

    public void setThumbnailData(List<Bitmap> data) {
        thumbnails.clear();
        if (data != null) {
            thumbnails.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_SPACER = 0;
        private static final int TYPE_THUMBNAIL = 1;

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and the last one are the spacers; positions 1..n hold frames 0..n-1.
            return position == 0 || position == getItemCount() - 1 ? TYPE_SPACER : TYPE_THUMBNAIL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_SPACER) {
                view = new View(parent.getContext());
            } else {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view = imageView;
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemWidth;
            if (getItemViewType(position) == TYPE_SPACER) {
                // The two spacers add up to exactly viewWidth. An odd width of 1081 gives 540 and
                // 541.
                itemWidth = position == 0 ? viewWidth / 2 : viewWidth - viewWidth / 2;
            } else {
                // The frames share the strip width; the last one takes what the division leaves.
                int count = thumbnails.size();
                int index = position - 1;
                // Example: viewWidth 1000 with 3 frames gives widths of 333, 333 and 334.
                itemWidth = viewWidth / count;
                if (index == count - 1) {
                    itemWidth = viewWidth - itemWidth * (count - 1);
                }
                ((ImageView) holder.itemView).setImageBitmap(thumbnails.get(index));
            }
            // New params on every bind, because a recycled view may come from a position that has
            // a different width.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public int getItemCount() {
            // With no thumbnails the spacers are left out too, so the strip is empty and cannot
            // scroll.
            return thumbnails.isEmpty() ? 0 : thumbnails.size() + 2;
        }
    }
}
