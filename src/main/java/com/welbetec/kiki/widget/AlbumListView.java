/*
 * A grid of square album slots. setImages keeps a copy of the slots and setRootView names the
 * GridLayout; each of these calls rebuilds every cell through showImages. Nothing is drawn until
 * both a grid and the slots are present, so the two calls can come in either order. A filled slot
 * loads its photo with Glide, and an empty slot shows the platform add icon. A tap passes the slot
 * index and its filled state to the listener, and getImages returns only the filled slots.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welbetec.kiki.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The album slots of the edit-data screen: one square cell per AlbumBean, laid out in the
 * GridLayout given to setRootView. A filled slot shows its photo, an empty one an add sign;
 * a tap reports the slot's position and whether it holds a photo.
 */
public class AlbumListView extends FrameLayout {

    public interface OnPhotoClickListener {
        void onPhotoClick(View view, int position, boolean hasImage);
    }

    /**
     * Used when the grid has no positive column count, so that the row and column arithmetic in
     * showImages never divides by zero or a negative number.
     */
    private static final int DEFAULT_COLUMNS = 3;

    private GridLayout gridLayout;
    private OnPhotoClickListener clickListener;
    /**
     * Never null. It holds the slots in display order, empty ones included, so a slot's index is
     * the position reported on a tap.
     */
    private List<AlbumBean> images = new ArrayList<>();

    public AlbumListView(Context context) {
        super(context);
    }

    public AlbumListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnPhotoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The grid the cells go into.
     */
    public void setRootView(GridLayout gridLayout) {
        this.gridLayout = gridLayout;
        showImages();
    }

    /**
     * The slots to show, empty ones included (an AlbumBean without photoUrl).
     */
    public void setImages(List<AlbumBean> images) {
        // A copy is kept, so later changes to the caller's list are not shown until setImages is
        // called again.
        this.images = images == null ? new ArrayList<AlbumBean>() : new ArrayList<>(images);
        showImages();
    }

    /**
     * The slots that hold a photo, in slot order.
     */
    public List<AlbumBean> getImages() {
        List<AlbumBean> filled = new ArrayList<>();
        for (AlbumBean bean : images) {
            if (hasImage(bean)) {
                filled.add(bean);
            }
        }
        return filled;
    }

    private static boolean hasImage(AlbumBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.photoUrl);
    }

    private void showImages() {
        if (gridLayout == null) {
            return;
        }
        // The grid is rebuilt from scratch on every call, so cells from an earlier list never stay
        // behind.
        gridLayout.removeAllViews();
        if (gridLayout.getColumnCount() <= 0) {
            gridLayout.setColumnCount(DEFAULT_COLUMNS);
        }
        int columns = gridLayout.getColumnCount();
        // The gap is 2 dp in px; at density 3 it is 6 px on each side of a cell.
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < images.size(); i++) {
            // These are final copies for the click listener, which must report the index and state
            // the cell had when it was built.
            final int position = i;
            final boolean filled = hasImage(images.get(i));
            ImageView cell = new SquareImageView(getContext());
            cell.setBackgroundColor(Color.parseColor("#F4F4F4"));
            if (filled) {
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(images.get(i).photoUrl).centerCrop().into(cell);
            } else {
                cell.setScaleType(ImageView.ScaleType.CENTER);
                cell.setImageResource(android.R.drawable.ic_input_add);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPhotoClick(v, position, filled);
                    }
                }
            });
            // Cell i goes to row i / columns and column i % columns with weight 1; with 3 columns,
            // cell 4 sits at row 1, column 1. Width 0 together with the equal weights splits each
            // row evenly.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(i / columns), GridLayout.spec(i % columns, 1f));
            params.width = 0;
            params.height = LayoutParams.WRAP_CONTENT;
            params.setMargins(gap, gap, gap, gap);
            gridLayout.addView(cell, params);
        }
    }

    /**
     * An image cell as tall as it is wide.
     */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both dimensions, so the measured height equals the
            // width and the cell stays square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
