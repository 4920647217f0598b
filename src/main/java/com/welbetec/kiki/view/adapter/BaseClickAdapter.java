/*
 * Base RecyclerView adapter that reports item clicks and long clicks to listeners as adapter
 * positions. Subclasses supply createItemHolder and bindItem. onCreateViewHolder remembers the
 * parent RecyclerView, and onBindViewHolder installs the adapter itself as each item view's
 * listener. The click handlers can then turn the clicked view back into a position.
 */
package com.welbetec.kiki.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 给adapter添加点击效果
 */
public abstract class BaseClickAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Weak, so the adapter does not keep the RecyclerView alive; set once from the first parent
     * seen.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;


    @Override
    public void onBindViewHolder(V holder, int position) {
        if (holder == null) {
            return;
        }
        // Listeners are attached during binding, so a listener set later reaches only rows bound
        // after that.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(this);
        }
        bindItem(holder, position);
    }

    public abstract void bindItem(V holder, int position);

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        if (recyclerViewRef == null) {
            // The parent is cast to RecyclerView, and only the first call stores it.
            recyclerViewRef = new WeakReference<>((RecyclerView) parent);
        }
        return createItemHolder(parent, viewType);
    }

    public abstract V createItemHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View v) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) when the view has no
            // current adapter position, and that value is passed on unchanged.
            int position = recyclerView.getChildAdapterPosition(v);
            clickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            return longClickListener.onItemLongClick(v, position);
        }
        // Once the RecyclerView is gone, the long click is still reported as consumed.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View itemView, int position);
    }
}
