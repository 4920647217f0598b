/*
 * Shows a paged list of type-2 relationship entries in a RecyclerView and lets the user follow an
 * entry back or open a chat with it. RelationShipPresenter delivers each page to
 * onRelationshipLoaded, which appends it to the relations list that the adapter also holds and
 * advances page until the server's page count is reached. A tap on the follow-status area either
 * opens a chat or asks FollowPresenter to follow; onFollowResult then uses clickPosition, saved at
 * tap time, to find the row. A RefreshListEvent restarts loading from page 1, and the EventBus
 * registration made in onCreateView is undone in release().
 */
package com.welbetec.kiki.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ReleationShipListBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.presenter.RelationShipPresenter;
import com.welbetec.kiki.contract.RelationshipView;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.contract.FollowView;
import com.welbetec.kiki.presenter.FollowPresenter;
import com.welbetec.kiki.event.RefreshListEvent;
import com.welbetec.kiki.event.FollowChangedEvent;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.constant.ThirdPartyKeys;
import com.welbetec.kiki.view.activity.ChatActivity;
import com.welbetec.kiki.view.activity.LikeEachOhterActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.FolloeAndFansAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansFragment extends BaseFragment implements FollowView, RelationshipView {

    private RecyclerView recyclerView;
    private FolloeAndFansAdapter adapter;
    private RelationShipPresenter relationPresenter;
    private View emptyView;
    /**
     * Adapter position of the last tapped child view; onFollowResult reads it because the follow
     * request sends no position.
     */
    private int clickPosition;
    private FollowPresenter followPresenter;
    /**
     * The same list instance is handed to the adapter, so clear and addAll here change what is
     * shown once notifyDataSetChanged runs.
     */
    private List<ReleationShipListBean.ReleationShipInfo> relations = new ArrayList<>();
    /**
     * 1-based number of the next page to request; it only moves forward after a successful page
     * that is not the last.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * When true, the next successful type-2 load clears the list before appending; a failed load
     * leaves it set.
     */
    private boolean refresh = false;

    // Inflates the fan list and starts loading the first page.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);
        // Registered here and unregistered in release(); these must stay paired, because EventBus throws
        // if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        initViews(view);
        setListeners();
        loadData();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rclv_fans);

        // Built before setListeners runs, since every listener is attached to this adapter.
        adapter = new FolloeAndFansAdapter(2, relations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Inflated without a parent; it is attached only when the last page arrives and the list
        // is still empty.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_releation_ship_list, null);
        TextView desView = emptyView.findViewById(R.id.tv_describle);
        desView.setText(R.string.empty_fans_list);

        relationPresenter = new RelationShipPresenter(getContext(), this);
        followPresenter = new FollowPresenter(getContext(), this);
    }

    private void setListeners() {
        // Load-more reuses the current page value, so a failed request is retried for the same
        // page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved for every child click, before the id check, so onFollowResult can locate
                // the row later.
                clickPosition = position;
                switch (view.getId()) {
                    case R.id.layout_follow_status:
                        // A position outside the list ends the click without any action.
                        if (relations == null || relations.size() <= position) {
                            return;
                        }
                        ReleationShipListBean.ReleationShipInfo info = relations.get(position);
                        if (info.followState == 2) {
                            // Already following each other: open the chat directly.
                            YunXinUserInfo userInfo = new YunXinUserInfo();
                            userInfo.setYunxinChatId(FansFragment.this.adapter.getItem(position).getYunxinChatId());
                            userInfo.userId = FansFragment.this.adapter.getItem(position).userId;
                            userInfo.nickname = FansFragment.this.adapter.getItem(position).nickname;
                            userInfo.portrait = FansFragment.this.adapter.getItem(position).headUrl;
                            ChatActivity.start(getContext(), userInfo);
                        } else {
                            // The follow request passes its arguments as key and value pairs, with
                            // type "1" and both user ids converted to strings; the reply arrives
                            // in onFollowResult.
                            followPresenter.followUsers(
                                    ThirdPartyKeys.BundleKeys.typeKey, "1",
                                    ThirdPartyKeys.BundleKeys.myUserIdKey, UserPrefs.getUserId(getContext()) + "",
                                    ThirdPartyKeys.BundleKeys.userIdKey, info.userId + ""
                            );
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the profile of the tapped entry, passing its userId as an int along with
                // the "my_data" tag.
                ProfileActivity.start(getContext(), relations.get(position).userId.intValue(), "my_data");
            }
        });
    }

    private void loadData() {
        // Always requests relationship type 2 with the current page and a page size of 20.
        relationPresenter.loadRelationShips(2, page, pageSize);
    }

    // Releases the presenters and the event bus registration.
    @Override
    public void release() {
        if (relationPresenter != null) {
            relationPresenter.onDestroy();
        }
        if (followPresenter != null) {
            followPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRelationshipLoaded(int type, BaseBean<ReleationShipListBean> listResponseData) {
        // A non-default code or missing data counts as a failure: page and list stay unchanged,
        // and loadMoreFail lets the user retry.
        if (listResponseData.code != AppConstants.defaultState || listResponseData.data == null) {
            adapter.loadMoreFail();
            return;
        }
        switch (type) {
            case 2:
                // The list is cleared only once a refreshed page has actually arrived, so old rows
                // stay visible until then.
                if (refresh) {
                    relations.clear();
                    refresh = false;
                }
                relations.addAll(listResponseData.data.queryFollowModels);
                // Example with pages = 3: responses for pages 1 and 2 move page to 2 and then 3,
                // and the third response meets 3 >= 3, so loadMoreEnd is called and page stays 3.
                // If pages is 0, the test 1 >= 0 also ends loading, and the empty view appears
                // when no rows were added.
                if (page >= listResponseData.data.pages) {
                    if (relations.size() == 0) {
                        adapter.setEmptyView(emptyView);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreEnd();
                } else {
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    page += 1;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRelationshipError(int type) {
        // Only type-2 errors are handled here; other types are ignored.
        switch (type) {
            case 2:
                adapter.loadMoreFail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFollowChanged(int action, int position, AddCancelFollowBean addCancelFollowBeanResponseData) {
        // Notifies other subscribers first; when the server reports followState 2, a mutual-like
        // message is sent to the entry at the given position.
        EventBus.getDefault().post(new FollowChangedEvent());
        if (addCancelFollowBeanResponseData.followState == 2) {
            YunXinUserInfo toUser = new YunXinUserInfo();
            toUser.setYunxinChatId(relations.get(position).getYunxinChatId());
            toUser.userId = relations.get(position).userId;
            toUser.nickname = relations.get(position).nickname;
            toUser.portrait = relations.get(position).headUrl;
            NimUtil.sendMutualLikeMessage(getContext(), toUser);
        }
        // For action 1 the row is marked locally as followState 2 and redrawn, without reloading
        // the list.
        if (action == 1) {
            relations.get(position).followState = 2;
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFollowResult(AddCancelFollowBean addCancelFollowBeanResponseData) {
        // The result carries no position, so the row is taken from clickPosition as it was set by
        // the last tap.
        EventBus.getDefault().post(new FollowChangedEvent());
        // Only a followState of 2 triggers the message, the LikeEachOhterActivity screen and the
        // local row update; any other state leaves the row as it is.
        if (addCancelFollowBeanResponseData.followState == 2) {
            YunXinUserInfo toUser = new YunXinUserInfo();
            toUser.setYunxinChatId(relations.get(clickPosition).getYunxinChatId());
            toUser.userId = relations.get(clickPosition).userId;
            toUser.nickname = relations.get(clickPosition).nickname;
            toUser.portrait = relations.get(clickPosition).headUrl;
            NimUtil.sendMutualLikeMessage(getContext(), toUser);
            LikeEachOhterActivity.start(getContext(), toUser);
            relations.get(clickPosition).followState = 2;
            adapter.notifyItemChanged(clickPosition);
        }
    }

    /**
     * Delivered on the main thread. It resets page to 1 and sets refresh, so the reply replaces
     * the list instead of being appended to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshListEvent event) {
        refresh = true;
        page = 1;
        loadData();
    }
}
