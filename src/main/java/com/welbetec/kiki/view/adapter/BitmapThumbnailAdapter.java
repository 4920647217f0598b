/*
 * Shows a row of square bitmap thumbnails in a RecyclerView. Callers fill it through addBitmap,
 * replaceBitmaps or clear, and each of these changes the private bitmaps list and then notifies
 * the RecyclerView. onBindViewHolder reads that list by position, so the list size is also the
 * item count.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbetec.kiki.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频截取图片适配器
 */

public class BitmapThumbnailAdapter extends RecyclerView.Adapter<BitmapThumbnailAdapter.ImageViewHolder> {

    private final Context context;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public BitmapThumbnailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BitmapThumbnailAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Width and height both come from one dimension, so every thumbnail is a square cell, and
        // CENTER_CROP fills it by trimming the longer side of the bitmap.
        final int itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_thumb_height);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemHeight, itemHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new ImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(BitmapThumbnailAdapter.ImageViewHolder holder, int position) {
        holder.imageView.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * The bitmap is always appended at the end of the list; index is used only for the insertion
     * notification.
     */
    public void addBitmap(int index, Bitmap bitmap) {
        bitmaps.add(bitmap);
        notifyItemInserted(index);
    }

    public void clear() {
        bitmaps.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list, then
     * redraws all rows.
     */
    public void replaceBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps.clear();
        this.bitmaps.addAll(bitmaps);
        notifyDataSetChanged();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes a bare ImageView as the item view.
            imageView = ((ImageView) itemView);
        }
    }
}
