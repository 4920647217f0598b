/*
 * Shows a label's header (name, remark, background picture) above a two-column staggered grid of
 * its videos, and keeps that list in step with a full-screen player opened from it. The presenter
 * answers loadLabels with onLabelLoaded, and answers loadVideos or loadMore with onVideosLoaded
 * followed by onHasMore. While the player is open, playerOpen is set through ProgressCallback, and
 * every loaded page, or the end of the list, is also posted on EventBus for the player. The player
 * asks for more through onLoadMore and reports likes through onLikeChanged.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.constant.ThirdPartyKeys;
import com.welbetec.kiki.contract.feed.LabelContract;
import com.welbetec.kiki.event.DynamicListEvent;
import com.welbetec.kiki.presenter.VideoListPresenter;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.adapter.LabelMainAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题页: a label's picture and text, and the videos under it, page by page.
 */
public class LabelMainActivity extends BaseActivity implements LabelContract.LabelView, ProgressCallback {

    private VideoListPresenter presenter;
    private LabelMainAdapter adapter;
    private final List<DynamicDetaisModel> videos = new ArrayList<>();
    /**
     * Whether another page may exist. It is recomputed from each page's size and handed to the
     * player when the player opens.
     */
    private boolean hasMore = true;
    /**
     * Set by the player through setPlayerOpen; the EventBus posts happen only while it is true.
     */
    private boolean playerOpen;
    private TextView nameText;
    private TextView introText;
    private SimpleDraweeView coverView;

    public static void start(Context context, LabelInfo labelInfo) {
        Intent intent = new Intent(context, LabelMainActivity.class);
        intent.putExtra(ThirdPartyKeys.BundleKeys.labelInfoKey, labelInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        LabelInfo labelInfo = getIntent().getParcelableExtra(ThirdPartyKeys.BundleKeys.labelInfoKey);
        // The title is set from the intent's label straight away, while the header views wait for
        // onLabelLoaded.
        pageLayout.setTitle("#" + labelInfo.getLabelName());
        nameText = (TextView) findViewById(R.id.tv_label_name);
        introText = (TextView) findViewById(R.id.tv_label_intro);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_label_cover);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rclv_label_video);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new LabelMainAdapter(videos);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The player receives the whole list, the tapped position, hasMore, and this
                // activity as its callback.
                VideoListPlayActivity.start(LabelMainActivity.this, position, videos, view, hasMore, LabelMainActivity.this);
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new VideoListPresenter(this);
        presenter.loadLabels(ThirdPartyKeys.BundleKeys.labelIdKey, String.valueOf(labelInfo.getLabelId()));
        presenter.loadVideos(String.valueOf(UserPrefs.getUserId(this)), String.valueOf(labelInfo.getLabelId()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_label_main;
    }

    @Override
    public void onLabelLoaded(LabelInfo labelInfo) {
        nameText.setText("#" + labelInfo.getLabelName());
        introText.setText(labelInfo.getRemark());
        coverView.setImageURI(labelInfo.getBackgroundUrl());
    }

    @Override
    public void onVideosLoaded(List<DynamicDetaisModel> lists, boolean isLoadMore) {
        // A first load replaces the list, and a load-more appends to it.
        if (!isLoadMore) {
            videos.clear();
        }
        videos.addAll(lists);
        adapter.notifyDataSetChanged();
        // A short page is the last one; a page the open player asked for goes on to it.
        hasMore = lists.size() >= presenter.getPageSize();
        if (playerOpen) {
            // The player gets a copy of only the new page, not the whole list.
            EventBus.getDefault().post(new DynamicListEvent(new ArrayList<>(lists), hasMore));
        }
    }

    /**
     * The presenter reports true after a further page and false once no page is left (and after
     * the first page): only a load-more the list or the player asked for is settled here.
     */
    @Override
    public void onHasMore(boolean hasMore) {
        // isLoading is true only while the grid's own load-more is pending, so a page the player
        // asked for leaves the grid's footer alone.
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
            if (!hasMore) {
                adapter.loadMoreEnd();
            }
        }
        if (!hasMore && playerOpen) {
            // An empty page with hasMore false tells the player that the list has ended.
            EventBus.getDefault().post(new DynamicListEvent(new ArrayList<DynamicDetaisModel>(), false));
        }
    }

    /**
     * The player asks for the next page.
     */
    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * A like changed in the player: the grid follows.
     */
    @Override
    public void onLikeChanged(int dynamicId, int position, int likeState) {
        // Both the size and the dynamic id are checked, so if the list changed after the player
        // opened, the wrong row is not updated.
        if (position < videos.size() && videos.get(position).dynamicId == dynamicId) {
            videos.get(position).likeState = likeState;
            // A like (state 1) moves a count of 10 to 11; any other state counts as an unlike and
            // moves it to 9.
            videos.get(position).likeCount += likeState == 1 ? 1 : -1;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * True while the player is open.
     */
    @Override
    public void setPlayerOpen(boolean isLoading) {
        playerOpen = isLoading;
    }

    @Override
    public void releaseResources() {
        presenter.onDestroy();
    }
}
