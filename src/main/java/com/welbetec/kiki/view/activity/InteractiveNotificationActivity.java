/*
 * Shows the user's interaction notifications in a list that grows page by page and reacts to taps
 * on a row's parts. loadPage asks the presenter for page number page with PAGE_SIZE rows.
 * onNotificationLoaded appends the rows and then either advances the page or ends load-more.
 * Follow taps go through the presenter, whose success callback onNotificationAction flips the
 * row's follow state.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.NotificationBean;
import com.welbetec.kiki.bean.NotificationModel;
import com.welbetec.kiki.contract.NotificationView;
import com.welbetec.kiki.presenter.NotificationPresenter;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.adapter.InteractiveNotificationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动通知: follows, likes and comments on my videos, page by page. A row opens the video; a
 * follow row follows back or unfollows; a portrait opens the profile.
 */
public class InteractiveNotificationActivity extends BaseActivity implements NotificationView {

    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private NotificationPresenter presenter;
    private InteractiveNotificationAdapter adapter;
    private final List<NotificationModel> notifications = new ArrayList<>();
    /**
     * Pages start at 1 and this holds the next page to ask for; it only moves forward after a full
     * page arrives.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.interaction_notification);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rclv_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InteractiveNotificationAdapter(notifications);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Positions index notifications directly because the adapter was built on this
                // same list.
                NotificationModel model = notifications.get(position);
                switch (view.getId()) {
                    case R.id.iin_view:
                        // Rows with modeType 5 do not open the player.
                        if (model.modeType != 5) {
                            NewPlayActivity.startWithNotification(InteractiveNotificationActivity.this, model);
                        }
                        break;
                    case R.id.iin_portrait:
                        ProfileActivity.start(InteractiveNotificationActivity.this, model.sendUserId, "my_data");
                        break;
                    case R.id.iin_follow_view:
                        // follwState 1 is not following yet: follow back; otherwise unfollow.
                        presenter.followUser(model.follwState == 1 ? 1 : 2, model, view);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        presenter = new NotificationPresenter(this, this);
        loadPage();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interactive_notification;
    }

    private void loadPage() {
        presenter.loadNotifications(UserPrefs.getUserId(this), page, PAGE_SIZE);
    }

    @Override
    public void onNotificationLoaded(NotificationBean result) {
        notifications.addAll(result.models);
        adapter.notifyDataSetChanged();
        // With PAGE_SIZE 20, a page of 20 rows moves page from 1 to 2 and lets load-more fire
        // again. A page of 7 rows ends load-more and leaves page unchanged, so no further request
        // is made.
        if (result.models.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            page++;
            adapter.loadMoreComplete();
        }
    }

    /**
     * Followed (type 1) or unfollowed (type 2): the row shows the new state.
     */
    @Override
    public void onNotificationAction(int type, NotificationModel data, View subscribe) {
        // Type 1 (followed) sets follwState to 2, and type 2 sets it back to 1, so the next tap on
        // the row chooses the opposite action.
        data.follwState = type == 1 ? 2 : 1;
        // The row is found through the list's equals lookup and only that row is redrawn.
        adapter.notifyItemChanged(notifications.indexOf(data));
    }

    @Override
    public void releaseResources() {
        presenter.onDestroy();
    }
}
