/*
 * Shows the user's blocked accounts page by page from BlackListPresenter, and lets a tap on a
 * row's child view unblock that account through ShieldingPresenter. Each unblock request gets a
 * new integer id, and pendingRemovals maps that id to the row object it was sent for. The
 * asynchronous answer can then remove the right row even if positions have shifted since the tap.
 * pageNum advances only after a page that is not the last.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.BlackListBean;
import com.welbetec.kiki.bean.BlackListInfo;
import com.welbetec.kiki.bean.ShieldingInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.presenter.BlackListPresenter;
import com.welbetec.kiki.presenter.ShieldingPresenter;
import com.welbetec.kiki.contract.BlackListView;
import com.welbetec.kiki.contract.ShieldingView;
import com.welbetec.kiki.view.adapter.BlackListAdapter;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements ShieldingView, BlackListView {

    private RecyclerView recyclerView;
    private BlackListAdapter adapter;
    private ArrayList<BlackListInfo> blackList = new ArrayList<>();
    private View emptyView;
    /**
     * Updated from each response, but only pageNum decides when paging ends.
     */
    private int totalPages = 0;
    private int pageNum = 1;
    private int pageSize = 20;
    private BlackListPresenter blackListPresenter;
    private ShieldingPresenter removePresenter;
    /**
     * Ids start at 0 and rise by one for each tap, so every request in flight has its own key.
     */
    private int nextRemoveRequestId = 0;
    /**
     * A second tap on the same row before its answer arrives adds a second entry pointing to the
     * same object.
     */
    private SparseArray<BlackListInfo> pendingRemovals = new SparseArray<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setTitle(R.string.blackList);
        pageLayout.setImmersive(this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rcly_black_list);
        adapter = new BlackListAdapter(blackList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        blackListPresenter = new BlackListPresenter(activity, this);
        blackListPresenter.loadBlackList(pageNum, pageSize);
        // Inflated once without a parent and attached through setEmptyView whenever the list ends
        // up empty.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_releation_ship_list, null);
        ((TextView) emptyView.findViewById(R.id.tv_describle)).setText(R.string.empty_black_list);
        removePresenter = new ShieldingPresenter(activity, this);
    }



    private void initListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                blackListPresenter.loadBlackList(pageNum, pageSize);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Post-increment means the first tap uses id 0 and the next one uses 1.
                int requestId = nextRemoveRequestId++;
                pendingRemovals.put(requestId, blackList.get(position));
                // Passing false asks for the shield on the tapped row's blackUserId to be removed,
                // tagged with this request id.
                removePresenter.updateShielding(false, blackList.get(position).blackUserId, requestId);
            }
        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_black_list;
    }

    @Override
    public void releaseResources() {
        if (blackListPresenter != null) blackListPresenter.onDestroy();
        if (removePresenter != null) removePresenter.onDestroy();
    }

    @Override
    public void onBlackListLoaded(BaseBean<BlackListBean> data) {
        // A page is used only when the code equals AppConstants.defaultState and data is present;
        // otherwise load-more fails and the same pageNum is asked for again.
        if (data.code == AppConstants.defaultState && data.data != null) {
            totalPages = data.data.pages;
            blackList.addAll(data.data.models);
            // This is the last page once pageNum reaches pages. For example, with pages 2, the
            // first response increments pageNum to 2 and the second response ends load-more.
            if (pageNum >= data.data.pages) {
                if (blackList.size() == 0) {
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.notifyDataSetChanged();
                }
                adapter.loadMoreEnd();
            } else {
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                pageNum++;
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onBlackListError() {
        // pageNum is left unchanged, so the next load-more request repeats the failed page.
        adapter.loadMoreFail();
    }

    @Override
    public void onShieldingChanged(boolean shielded, ShieldingInfo model, int requestId) {
        // The callback reports the request id given at tap time; the row recorded for it is dropped.
        BlackListInfo item = pendingRemovals.get(requestId);
        // The entry is dropped before any check, so every answer clears its id; an unknown id, or
        // a row already removed by an earlier duplicate answer, stops at the return.
        pendingRemovals.remove(requestId);
        if (item == null || !blackList.remove(item)) {
            return;
        }
        // The whole list is redrawn because the row's index was not kept.
        adapter.notifyDataSetChanged();
        // Removing the last row switches the list to the empty view.
        if (blackList.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }
}
