/*
 * Fills a two-column recommendation list from RecommendPresenter: initData loads it for the stored
 * user id, pull-to-refresh and RefreshRecommendEvent call refresh(), and load-more calls
 * loadMore(). Before results are shown, items with no image size get the placeholder drawable's
 * size, and the refresh header and load-more state are closed by the presenter's later callbacks.
 * Refresh and load-more are kept apart: a pull is closed at once while the adapter is loading, and
 * load-more is skipped while the header is refreshing. A tap opens a player, a label page or a web
 * page depending on the item's type.
 */
package com.welbetec.kiki.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseFragment2;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.bean.VideoListbean;
import com.welbetec.kiki.cptr.PtrClassicFrameLayout;
import com.welbetec.kiki.cptr.PtrFrame;
import com.welbetec.kiki.cptr.PtrRefreshHandler;
import com.welbetec.kiki.event.RefreshRecommendEvent;
import com.welbetec.kiki.contract.feed.RecommendContract;
import com.welbetec.kiki.presenter.RecommendPresenter;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.H5Activity;
import com.welbetec.kiki.view.activity.LabelMainActivity;
import com.welbetec.kiki.view.activity.NewPlayActivity;
import com.welbetec.kiki.view.adapter.RecommendMainAdapter;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A two-column staggered feed with pull-to-refresh and load-more. Results arrive through
 * onRecommendList, onHasMore and onEmpty.
 */
public class RecommendDetailFragment extends BaseFragment2 implements
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        ProgressCallback,
        RecommendContract.RecommendView {
    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private RecommendMainAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Last value given to onHasMore; passed to the player so it knows whether it may ask for more.
     */
    private boolean hasMore;
    private View emptyView;
    private ArrayList<DynamicDetaisModel> items = new ArrayList<>();
    /**
     * Intrinsic size of img_video_placeholder, read in initView and used by fillImageSizes for
     * items whose stored size is 0.
     */
    private int placeholderWidth, placeholderHeight;
    private boolean isLoadingMore = false;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter(), which a subclass can override to supply another
        // RecommendPresenter; the rest of the class casts presenter to that type.
        return newPresenter();
    }

    protected RecommendPresenter newPresenter() {
        return new RecommendPresenter(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recommend_detail;
    }

    @Override
    protected void initView(View contentView) {
        // Unregistered in onDestroyView(), after super.onDestroyView().
        EventBus.getDefault().register(this);
        ptrFrame = contentView.findViewById(R.id.ptr_detail);
        recyclerView = contentView.findViewById(R.id.rclv_detail);

        adapter = new RecommendMainAdapter(items);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to close
        // gaps; with the item animator removed, updates redraw without animation.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);

        // Inflated with no parent; onEmpty attaches it only while items is empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_releation_ship_list, null);

        TextView tvDescribe = emptyView.findViewById(R.id.tv_describle);
        tvDescribe.setText(R.string.no_data);

        ptrFrame.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // If a load-more request is in progress, the pull is closed at once instead of
                // starting a second request.
                if (!adapter.isLoading()) {
                    ((RecommendPresenter) presenter).refresh();
                } else {
                    ptrFrame.refreshComplete();
                }
            }
        });

        // The placeholder's intrinsic pixel size is kept only as two ints; the drawable itself is
        // not used again.
        Drawable placeholder = getResources().getDrawable(R.drawable.img_video_placeholder);
        placeholderWidth = placeholder.getIntrinsicWidth();
        placeholderHeight = placeholder.getIntrinsicHeight();
        // Load-more and item clicks are both handled by this fragment's own interface methods.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the base class's loading state before the first request; the user id is sent as a
        // string.
        onLoadStart();
        ((RecommendPresenter) presenter).loadRecommendList("" + UserPrefs.getUserId(context));
    }

    @Override
    public void onRecommendList(List<DynamicDetaisModel> list, boolean isLoadMore) {
        // Sizes are filled in on the items themselves, and the returned list is ignored. isLoadMore
        // true appends to the shown data; false replaces it.
        fillImageSizes(list);
        if (isLoadMore) {
            adapter.addData(list);
        } else {
            adapter.setNewData(list);
        }
    }

    /**
     * Type 1 uses the url size, and every other type uses the home page size. The
     * placeholder size is written only when the stored height or width is 0. The returned list is
     * always empty.
     */
    private List<DynamicDetaisModel> fillImageSizes(List<DynamicDetaisModel> list) {
        List<DynamicDetaisModel> emptyList = new ArrayList<>();
        for (DynamicDetaisModel item : list) {
            if (item.getType() == 1) {
                if (item.getUrlWidth() == 0) {
                    item.setUrlWidth(placeholderWidth);
                    item.setUrlHeight(placeholderHeight);
                }
            } else {
                if (item.getHomePageUrlHeight() == 0) {
                    item.setHomePageUrlHeight(placeholderHeight);
                    item.setHomePageUrlWidth(placeholderWidth);
                }
            }
        }

        return emptyList;
    }

    /**
     * The load-more state is finished only if the adapter is loading. The refresh header is closed
     * in every case, including when this is called from onEmpty.
     */
    @Override
    public void onHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
            if (!hasMore) adapter.loadMoreEnd();
        }
        if (ptrFrame.isRefreshing()) ptrFrame.refreshComplete();
    }

    @Override
    public void onEmpty() {
        // The empty view is attached only while items is empty; loadMoreFail and then
        // onHasMore(false) end both the load-more and refresh states.
        if (items != null && items.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
        adapter.loadMoreFail();
        onHasMore(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Skipped while a pull-to-refresh is running, so the two requests do not overlap.
        if (!ptrFrame.isRefreshing()) ((RecommendPresenter) presenter).loadMore();
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        DynamicDetaisModel item = adapter.getItem(position);
        // Chooses what to open from the tapped item's type; any type other than 1, 2 or 3 does
        // nothing.
        switch (adapter.getData().get(position).getType()) {
            //1视频，2标签，3活动
            case 1:
                // The player gets the adapter's recommend models with this item's index among
                // them, the presenter's page size and page number and hasMore, so it can keep
                // paging where the list stopped; the cover image view at this position is passed
                // along too.
                VideoListbean bean = new VideoListbean();
                bean.setModels(adapter.getRecommendModels());
                bean.setIndex(adapter.getRecommendPosition(item));
                bean.setPageSize(((RecommendPresenter) presenter).getPageSize());
                bean.setCurrentPage(((RecommendPresenter) presenter).getPageNum());
                bean.setHorizontalOrVertical(item.horizontalOrVertical);
                bean.setLoadMore(hasMore);
                NewPlayActivity.start(getContext(), bean, adapter.getViewByPosition(position, R.id.iv_cover), this);
                break;
            case 2:
                // The label page is opened with only the item's label name and label id.
                LabelInfo labelInfo = new LabelInfo();
                labelInfo.setLabelName(adapter.getData().get(position).dynamicLabelName);
                labelInfo.setLabelId(adapter.getData().get(position).getLabelId());
                LabelMainActivity.start(getContext(), labelInfo);
                break;
            case 3:
                QueryPopupBean querypopupBean = new QueryPopupBean();
                querypopupBean.setType(5);
                // The web page gets the item's activity URL and activity name as its address and
                // title.
                querypopupBean.setH5Url(item.getActivityUrl());
                querypopupBean.setTitle(item.getActivityName());
                H5Activity.start(getContext(), querypopupBean);
                break;
        }
    }

    @Override
    public void setPlayerOpen(boolean isLoading) {
        isLoadingMore = isLoading;
    }

    @Override
    public void onLoadMore() {
        // Paging asked for by the player follows the same rule as onLoadMoreRequested.
        if (!ptrFrame.isRefreshing()) ((RecommendPresenter) presenter).loadMore();
    }

    @Override
    public void onLikeChanged(int dynamicId, int position, int likeState) {
        DynamicDetaisModel model = adapter.getItem(position);
        // Ignored unless the item at position still has this dynamicId; 1 adds a like and any
        // other value removes one.
        if (model != null && model.dynamicId == dynamicId) {
            model.likeState = likeState;
            if (model.likeState == 1) {
                model.likeCount++;
            } else {
                model.likeCount--;
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRecommendEvent event) {
        refreshData();
    }

    public void refreshData() {
        // Does nothing while presenter is null.
        if (presenter != null) ((RecommendPresenter) presenter).refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
