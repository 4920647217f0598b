/*
 * Shows a user's videos in a three-column grid, loaded page by page through
 * UserVideoListPresenter, which replies through onProfileVideosLoaded or onProfileVideosError. The
 * user id comes from the "toUserId" argument or from refresh(), and loading starts at creation
 * only when that id is positive. The page field is shared by refresh, loadNextPage and the result
 * callback: it moves forward only after a page that is not the last, and refresh or a
 * RefreshProfileVideoEvent set it back to 1. On item click the fragment is passed to the player
 * screen as its ProgressCallback, whose methods load more pages, switch the event post on or off
 * and update like counts.
 */
package com.welbetec.kiki.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.ProfileVideoListBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.event.DynamicListEvent;
import com.welbetec.kiki.event.RefreshProfileVideoEvent;
import com.welbetec.kiki.presenter.UserVideoListPresenter;
import com.welbetec.kiki.contract.ProfileVideoView;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;
import com.welbetec.kiki.view.adapter.ProfileVideoAdapter;
import com.welbetec.kiki.widget.GridDividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心视频列表
 */

public class ProfileVideoFragment extends BaseFragment implements ProgressCallback, ProfileVideoView {

    private RecyclerView rclvFollowDetail;
    private ProfileVideoAdapter videoAdapter;
    private ArrayList<DynamicDetaisModel> videos = new ArrayList<>();
    private UserVideoListPresenter mProfileVideoPresenter;
    private View emptyView;
    /**
     * Number of the page the next request asks for, starting at 1.
     */
    private Integer page = 1;
    private Integer pageSize = 20;
    /**
     * Overwritten from the "toUserId" argument in initViews when arguments exist; a value of 0 or
     * less skips the first load in onCreateView.
     */
    public int userId;
    /**
     * Handed to the player screen on item click as the flag for whether more pages follow.
     */
    private boolean hasMore = false;
    /**
     * Set through setPlayerOpen; while true, the result of the final page is also posted as a
     * DynamicListEvent.
     */
    private boolean notifyOnLoad = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_video, container, false);
        // Registration here is paired with the unregister in release(), and both sides must stay in
        // step.
        EventBus.getDefault().register(this);
        initViews(view);
        initListeners();
        // initViews must run first, because it reads userId from the arguments and creates the
        // presenter that loadNextPage uses.
        if (userId > 0) loadNextPage();
        return view;
    }


    private void initListeners() {
        // The adapter calls this when rclvFollowDetail scrolls near its end.
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, rclvFollowDetail);

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter's current list and the tapped index so the player starts at
                // that video, with this fragment as the callback for paging and likes.
                VideoListPlayActivity.start(getContext(), position, adapter.getData(), null, hasMore, ProfileVideoFragment.this);
            }
        });
    }

    private void initViews(View view) {
        rclvFollowDetail = view.findViewById(R.id.rclv_video);
        videoAdapter = new ProfileVideoAdapter(getActivity(), videos);
        rclvFollowDetail.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rclvFollowDetail.addItemDecoration(new GridDividerItemDecoration(getContext(), 2, R.color.color_FFFFFF)); // 添加分隔线
        rclvFollowDetail.setAdapter(videoAdapter);
        // Inflated with no parent and kept, then attached to the adapter only when the final page
        // leaves the list empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_like_video_list, null);
        mProfileVideoPresenter = new UserVideoListPresenter(getContext(), this);
        // userId is read after the presenter exists, so onCreateView can check it and start the
        // first load.
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getInt("toUserId");
        }
    }

    // 释放 presenter 并注销事件
    @Override
    public void release() {
        // The presenter is null if release() runs before initViews.
        if (null != mProfileVideoPresenter) mProfileVideoPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProfileVideosError() {
        videoAdapter.loadMoreFail();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onProfileVideosLoaded(BaseBean<ProfileVideoListBean> ret) {
        // A reply counts as success only when code equals AppConstants.defaultState and data is
        // present; anything else marks load-more as failed.
        if (ret.code == AppConstants.defaultState && ret.data != null) {
            // Page 1 replaces the adapter's data, so a refresh drops earlier pages; later pages
            // are appended.
            if (page == 1) videoAdapter.setNewData(ret.data.userVideoModels);
            else videoAdapter.addData(ret.data.userVideoModels);
            // Example: with pages = 3, the replies for pages 1 and 2 take the else branch and
            // raise page to 2, then 3; the reply for page 3 reaches this branch and ends loading.
            if (page >= ret.data.pages) {
                videos.addAll(ret.data.userVideoModels);
                // The empty check counts videos after this page is added, so the empty view
                // appears only when it holds nothing.
                if (videos.size() == 0) {
                    videoAdapter.setEmptyView(emptyView);
                } else {
                    videoAdapter.notifyDataSetChanged();
                }
                videoAdapter.loadMoreEnd();
                // This is the final page, so no more pages follow.
                hasMore = false;
                // The event is posted only while setPlayerOpen(true) is in effect, and it carries
                // only this page's items.
                if (notifyOnLoad) {
                    DynamicListEvent event = new DynamicListEvent(ret.data.userVideoModels, hasMore);
                    EventBus.getDefault().post(event);
                }
            } else {
                // Re-enables load-more and moves page forward so the next loadNextPage asks for
                // the following page.
                videoAdapter.loadMoreComplete();
                page++;
            }
        } else {
            videoAdapter.loadMoreFail();
        }
    }

    /**
     * @param uid          用户Id
     */
    public void refresh(int uid, boolean forceRefresh) {
        // Resets to the first page so the reply replaces the grid; forceRefresh goes to the
        // presenter as given, while loadNextPage always passes true.
        page = 1;
        userId = uid;
        videos.clear();
        mProfileVideoPresenter.loadUserVideos(userId, page, pageSize, forceRefresh);
    }

    public void loadNextPage() {
        // Requests the current page; page only moves forward in onProfileVideosLoaded, so a second
        // call before the reply asks for the same page again.
        mProfileVideoPresenter.loadUserVideos(userId, page, pageSize, true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshProfileVideoEvent event) {
        // Same reset as refresh(), but it keeps the current userId and always forces the load.
        page = 1;
        videos.clear();
        loadNextPage();
    }

    @Override
    public void setPlayerOpen(boolean isLoading) {
        notifyOnLoad = isLoading;
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onLikeChanged(int dynamicId, int position, int likeState) {
        // The item is changed only if the dynamicId at that position still matches. A likeState of
        // 1 adds one to likeCount; any other value takes one away.
        DynamicDetaisModel model = (DynamicDetaisModel) videoAdapter.getItem(position);
        if (model != null && model.dynamicId == dynamicId) {
            model.likeState = likeState;
            if (model.likeState == 1) {
                model.likeCount++;
            } else {
                model.likeCount--;
            }
            videoAdapter.notifyItemChanged(position);
        }
    }

}
