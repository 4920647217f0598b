/*
 * Keeps the adapter's items in one list, and every method that changes it then calls
 * notifyDataSetChanged, so the whole list is rebound after each change. getItemCount reports the
 * list size, and onBindViewHolder hands the item at that position to the subclass's bindItem.
 */
package com.welbetec.kiki.widget.cardView;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract Card adapter. The data item is an abstract Generic type
 * Implementation should implement the {@link #bindItem(RecyclerView.y, Object)}
 *
 * @param <T> item type
 */

public abstract class CardAdapterBase<T, HV extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<HV> {

    ItemBinder<T, HV> binder;
    List<T> items = new ArrayList<T>();

    @Override
    public void onBindViewHolder(HV holder, int position) {
        bindItem(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addAll(Collection<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void insert(int position, T item) {
        this.items.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element equal to item; if none matches, the list is unchanged but
        // the full refresh is still sent.
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        this.items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, the same one getData returns, so edits made through it trigger no
     * notify call.
     */
    public List<T> getItems() {
        return this.items;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return this.items;
    }

    public void setBinder(ItemBinder<T, HV> binder) {
        this.binder = binder;
    }

    public abstract void bindItem(HV holder, T item);

    public interface ItemBinder<B, HV extends RecyclerView.ViewHolder> {
        void bind(HV holder, B item);
    }

}
