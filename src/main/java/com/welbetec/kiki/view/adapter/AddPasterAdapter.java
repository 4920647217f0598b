/*
 * Shows paster choices in a RecyclerView, with an optional footer view as the last position. Each
 * row's image comes from an app asset path taken from the item's pop window, and its caption from
 * the item text. The footer is counted by getItemCount, detected by getItemViewType, wrapped
 * without view lookups by PasterViewHolder and skipped by bindPaster. Those four must agree that
 * the footer is the last position whenever footerView is set. One row at a time can be marked
 * selected, which shows a tint overlay.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.widget.ugc.TimeFormatter.PasterAsset;
import com.welbetec.kiki.widget.ugc.bubble.BubbleItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AddPasterAdapter extends BaseClickAdapter<AddPasterAdapter.PasterViewHolder> {

    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_PASTER = 1;

    private List<BubbleItem> items;
    private Context context;
    private View footerView;
    /**
     * -1 means nothing is selected; bindPaster compares this against each position it binds.
     */
    private int selectedPosition = -1;

    public AddPasterAdapter(List<BubbleItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setFooterView(View view) {
        footerView = view;
        // Runs after footerView is set, so getItemCount already includes the footer and the count
        // minus one is the footer's new slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Both rows are rebound: the old one hides its tint and the new one shows it.
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return TYPE_PASTER;
        }
        // With 3 items and a footer the count is 4, so position 3 is the footer.
        if (position == this.getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_PASTER;
    }

    @Override
    public void bindItem(PasterViewHolder holder, int position) {
        bindPaster(holder, position);
    }

    public void bindPaster(PasterViewHolder holder, int position) {
        // Footer holders have no image, name or tint views, so binding stops here.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        BubbleItem item = items.get(position);
        PasterAsset asset = null;
        // A missing item or pop window leaves asset null, and the image is then not touched.
        if (item != null && item.popWindow != null) {
            asset = item.popWindow.getPasterAsset();
        }
        String path = asset == null ? null : asset.getPath();
        if (!TextUtils.isEmpty(path)) {
            // The path is opened from the app's assets and try-with-resources closes the stream. A
            // failed open only prints the trace, keeping whatever bitmap the recycled view already
            // showed.
            try (InputStream in = context.getAssets().open(path)) {
                holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (item != null) {
            holder.nameView.setText(TextUtils.isEmpty(item.text) ? "" : item.text);
        }
        // Both branches set visibility, so a recycled view does not keep the tint state of the row
        // it showed before.
        if(selectedPosition == position) {
            holder.tintView.setVisibility(View.VISIBLE);
        } else {
            holder.tintView.setVisibility(View.GONE);
        }
    }

    @Override
    public PasterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createPasterHolder(parent, viewType);
    }

    public PasterViewHolder createPasterHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps the single footerView instance instead of inflating a layout.
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new PasterViewHolder(footerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_paster, parent, false);
        return new PasterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (footerView != null) {
            return items.size() + 1;
        }
        return items.size();
    }

    public class PasterViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        ImageView tintView;

        public PasterViewHolder(View itemView) {
            super(itemView);
            // The footer holder keeps its fields null; bindPaster returns before reaching them for
            // the footer position.
            if (itemView == footerView) {
                return;
            }
            image = (ImageView) itemView.findViewById(R.id.add_paster_image);
            tintView = (ImageView) itemView.findViewById(R.id.add_paster_tint);
            nameView = (TextView) itemView.findViewById(R.id.add_paster_tv_name);
            // Captions stay on one line and are cut with an ellipsis past four ems.
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setMaxEms(4);
        }
    }
}
