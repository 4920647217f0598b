/*
 * Loads the user's liked videos page by page through LikePresenter and appends each page to
 * likeVideoList, using the adapter's load-more callbacks to ask for the next page. Tapping an item
 * opens VideoListPlayActivity with the loaded data and this activity as its ProgressCallback.
 * Through that callback the player can request more pages with onLoadMore, switch needPostEvent
 * with setPlayerOpen and report like changes.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.MyLikeList;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.event.DynamicListEvent;
import com.welbetec.kiki.presenter.LikePresenter;
import com.welbetec.kiki.contract.MyLikeView;
import com.welbetec.kiki.view.adapter.MyLikeAdapter;
import com.welbetec.kiki.widget.CustomTitleView;
import com.welbetec.kiki.widget.GridDividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Three-column grid of liked videos, loaded in pages of pageSize. Like changes made in the player
 * come back through onLikeChanged.
 */
public class MyLikeActivity extends BaseActivity implements ProgressCallback, MyLikeView {

    private CustomTitleView titleView;
    private RecyclerView recyclerView;
    private MyLikeAdapter adapter;
    private View emptyView;

    private LikePresenter presenter;
    /**
     * Each page's models are appended here; this list is handed to MyLikeAdapter when it is
     * created.
     */
    private ArrayList<DynamicDetaisModel> likeVideoList = new ArrayList<>();
    /**
     * The 1-based page to request next; onLikeList compares it with the server's page count to
     * detect the last page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Passed to the player when an item is opened, and set to false once the final page arrives.
     */
    private boolean hasMore = false;
    /**
     * Set through setPlayerOpen. When true, the result of the final page is also posted as a
     * DynamicListEvent.
     */
    private boolean needPostEvent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
        loadPage();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.my_zan);
        titleView = (CustomTitleView) findViewById(R.id.common_title_view);
        recyclerView = (RecyclerView) findViewById(R.id.rclv_my_like);
        adapter = new MyLikeAdapter(activity, likeVideoList);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(activity, 2, R.color.color_FFFFFF);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        presenter = new LikePresenter(activity, this);
        // Inflated without a parent; it is attached only when the final page leaves the list
        // empty.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_like_video_list, null);
    }

    private void setListeners() {
        // Bound to recyclerView so the adapter can ask for the next page as the grid nears its
        // end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands over the adapter's current data, the tapped position and whether more
                // pages exist, plus this activity so the player can report back.
                VideoListPlayActivity.start(activity, position,
                        adapter.getData(), null, hasMore, MyLikeActivity.this);
            }
        });
    }

    private void loadPage() {
        presenter.loadLikeList(pageIndex, pageSize);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_like;
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onLikeError() {
        adapter.loadMoreFail();
    }

    @Override
    public void onLikeList(BaseBean<MyLikeList> response) {
        // Success needs both code equal to AppConstants.defaultState and non-null data; anything
        // else marks the load as failed so the adapter can offer a retry.
        if (response.code == AppConstants.defaultState && response.data != null) {
            // A page is final once pageIndex has reached the reported page count. Example: with
            // pages 3, requests 1 and 2 take the else branch and advance pageIndex to 3, and
            // request 3 lands here. With pages 0, the first request already lands here.
            if (pageIndex >= response.data.pages) {
                likeVideoList.addAll(response.data.likeVideoModels);
                // An empty list after the final page means there are no likes at all, so the
                // adapter shows the empty view instead.
                if (likeVideoList.size() == 0) {
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.notifyDataSetChanged();
                }
                adapter.loadMoreEnd();
                // This is the final page, so no more pages follow.
                hasMore = false;
                // The event carries only this last page's models, not the whole list.
                if (needPostEvent) {
                    DynamicListEvent dynamicListEvent = new DynamicListEvent(response.data.likeVideoModels, hasMore);
                    EventBus.getDefault().post(dynamicListEvent);
                }
            } else {
                likeVideoList.addAll(response.data.likeVideoModels);
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                // Advanced only after a successful non-final page, so a failed load requests the
                // same page again.
                pageIndex++;
            }
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void setPlayerOpen(boolean isLoading) {
        // Stores the flag that onLikeList reads when the final page arrives.
        needPostEvent = isLoading;
    }

    @Override
    public void onLoadMore() {
        // The player asks for the next page through the same path the grid's scrolling uses.
        loadPage();
    }

    @Override
    public void onLikeChanged(int dynamicId, int position, int likeState) {
        // position is the adapter position. The dynamicId check makes sure the item there is still
        // the same video before its count changes. A likeState of 1 adds one like; any other value
        // removes one.
        DynamicDetaisModel currentModel = (DynamicDetaisModel) adapter.getItem(position);
        if (currentModel != null && currentModel.dynamicId == dynamicId) {
            currentModel.likeState = likeState;
            if (currentModel.likeState == 1) {
                currentModel.likeCount++;
            } else {
                currentModel.likeCount--;
            }
            adapter.notifyItemChanged(position);
        }
    }
}
