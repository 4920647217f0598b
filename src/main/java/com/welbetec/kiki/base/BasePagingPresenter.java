/*
 * Base presenter for paged lists. It holds the view, a page cursor with size and totals, and a
 * list of request handles. onDestroy cancels every collected handle, then clears the inherited
 * CompositeDisposable.
 */
package com.welbetec.kiki.base;

import com.welbetec.kiki.analytics.LoadingCallback;
import com.welbetec.kiki.contract.LoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state starts at page 1 with 10 items per page. Every call passed to addDisposable stays in the
 * list for the presenter's lifetime.
 */
public abstract class BasePagingPresenter<T extends LoadView> extends BasePresenter {
    protected T view;
    private List<LoadingCallback> calls = new ArrayList<>();
    protected int pageNum = 1;
    protected int pageSize = 10;
    protected int totalPages;
    protected int loadedCount = 0;
    protected boolean hasMore;

    public BasePagingPresenter(T view) {
        this.view = view;
    }

    /**
     * Overloads BasePresenter.addDisposable for LoadingCallback; these handles go into this list,
     * not into the CompositeDisposable.
     */
    protected void addDisposable(LoadingCallback call) {
        calls.add(call);
    }

    protected boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onDestroy() {
        // Each handle is cancelled in insertion order; the list itself is not emptied.
        for (LoadingCallback call : calls) {
            call.cancel();
        }
        clearDisposables();
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The default does nothing; subclasses supply paging.
     */
    public void loadMore() {

    }
}
