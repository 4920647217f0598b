/*
 * An adapter with one item per entry in selectionFlags. Each item is a CustomCutMusicItemView as
 * wide as the screen, the same width CutMusicRecycleView divides by, and as tall as the strip.
 * Binding only sets the selected state from the flag. getCurrentItemView asks the strip which
 * segment is at its tracked scroll position.
 */
package com.welbetec.kiki.widget.MusicCutLikeDouYin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One CustomCutMusicItemView per clip window, each one screen width wide. A flag of 1 in the
 * list draws that segment selected.
 */
public class MusicCutAdapter extends RecyclerView.Adapter<MusicCutAdapter.SegmentHolder> {
    private final Context context;
    /**
     * The caller's list itself is held, so the item count and flags follow it. The caller must
     * call a notify method after changing it.
     */
    private final List<Integer> selectionFlags;
    private final CutMusicRecycleView recyclerView;

    public MusicCutAdapter(Context context, List<Integer> selectionFlags, CutMusicRecycleView recyclerView) {
        this.context = context;
        this.selectionFlags = selectionFlags;
        this.recyclerView = recyclerView;
    }

    @Override
    public SegmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CustomCutMusicItemView view = new CustomCutMusicItemView(context);
        // The width must equal CutMusicRecycleView's segment width, or the offsets and indexes it
        // derives from the scroll would not match the items.
        view.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new SegmentHolder(view);
    }

    @Override
    public void onBindViewHolder(SegmentHolder holder, int position) {
        Integer flag = selectionFlags.get(position);
        // Only an exact 1 selects the segment; null and every other value draw it unselected.
        holder.segmentView.setSelectedSegment(flag != null && flag == 1);
    }

    @Override
    public int getItemCount() {
        return selectionFlags.size();
    }

    /**
     * The laid-out segment where the clip window starts, or null when it is not laid out.
     */
    public CustomCutMusicItemView getCurrentItemView() {
        View view = recyclerView.findCurrentView();
        return view instanceof CustomCutMusicItemView ? (CustomCutMusicItemView) view : null;
    }

    static class SegmentHolder extends RecyclerView.ViewHolder {
        final CustomCutMusicItemView segmentView;

        SegmentHolder(CustomCutMusicItemView segmentView) {
            super(segmentView);
            this.segmentView = segmentView;
        }
    }
}
