package com.welbetec.kiki.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * <p>
 * 自定义LinearLayoutManager解决bug
 * 捕获布局时抛出的IndexOutOfBoundsException和IllegalArgumentException异常
 *
 */
public class CrashLinearLayoutManager extends LinearLayoutManager {

    public CrashLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Exceptions of these two types thrown by the superclass onLayoutChildren are printed and swallowed, so the
     * call returns normally. Any other exception still propagates.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
