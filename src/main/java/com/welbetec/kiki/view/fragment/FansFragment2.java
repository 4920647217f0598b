/*
 * Shows a paged list of relationships of type 1 and keeps it in step with follow changes.
 * onCreateView registers for EventBus, builds the list and both presenters, then asks for the
 * first page. Each RelationShipPresenter reply lands in onRelationshipLoaded, which appends rows
 * and advances the page, and the adapter's load-more callback asks for the next page. A
 * RelationRefreshEvent restarts from page 1 and flags the list to be cleared when that reply
 * arrives. FollowPresenter replies arrive in onFollowChanged, which edits the shared fans list in
 * place and redraws one row; release tears down both presenters and the EventBus registration.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ReleationShipListBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.event.FollowChangedEvent;
import com.welbetec.kiki.event.RelationRefreshEvent;
import com.welbetec.kiki.contract.FollowView;
import com.welbetec.kiki.contract.RelationshipView;
import com.welbetec.kiki.presenter.FollowPresenter;
import com.welbetec.kiki.presenter.RelationShipPresenter;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.view.activity.ChatActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.FolloeAndFansAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 粉丝列表
 * @ClassName: com.welbetec.kiki.view.fragment.FansFragment2
 */
public class FansFragment2 extends BaseFragment implements FollowView, RelationshipView {
    /**
     * Backing list shared by reference with the adapter, so every change here must be followed by
     * a notify call on the adapter.
     */
    private List<ReleationShipListBean.ReleationShipInfo> fans = new ArrayList<>();
    private RecyclerView recyclerView;
    private FolloeAndFansAdapter adapter;
    private View emptyView;
    /**
     * Next page to request, starting at 1; it advances only after a successful reply that is not
     * the last page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by a refresh event so the next successful type-1 reply replaces the rows instead of
     * appending; it stays set after a failed reply, so the next success still clears.
     */
    private boolean refreshing = false;
    private RelationShipPresenter fansPresenter;
    private FollowPresenter followPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);
        // EventBus throws if this object is already registered, so the unregister in release must
        // run before the view is created again.
        EventBus.getDefault().register(this);
        initViews(view);
        setListeners();
        // Must come after initViews, because loadFans uses the fansPresenter created there.
        loadFans();
        return view;
    }

    private void initViews(View view) {
        //list
        recyclerView = view.findViewById(R.id.rclv_fans);
        // The adapter gets the same list instance the fragment edits, so it needs no copy or
        // reset.
        adapter = new FolloeAndFansAdapter(1, fans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        //空布局
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_releation_ship_list, null);
        //数据
        fansPresenter = new RelationShipPresenter(getContext(), this);//粉丝
        followPresenter = new FollowPresenter(getContext(), this); //关注
    }

    private void setListeners() {
        // Fires when the user scrolls to the end; loadFans then requests the page value that
        // onRelationshipLoaded has already advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadFans();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the follow-status area open a chat, and other child views are
                // ignored; the chat target is copied field by field from the tapped row.
                if(view.getId() == R.id.layout_follow_status){
                    //跳转聊天页面
                    YunXinUserInfo yuInfo = new YunXinUserInfo();
                    yuInfo.setYunxinChatId(FansFragment2.this.adapter.getItem(position).getYunxinChatId());
                    yuInfo.userId = FansFragment2.this.adapter.getItem(position).userId;
                    yuInfo.nickname = FansFragment2.this.adapter.getItem(position).nickname;
                    yuInfo.portrait = FansFragment2.this.adapter.getItem(position).headUrl;
                    ChatActivity.start(getContext(), yuInfo);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from fans directly, which is the same list the adapter shows, so the
                // position matches.
                ProfileActivity.start(getContext(), fans.get(position).userId, "my_data");
            }
        });
    }

    /**
     * 加载粉丝数据
     */
    private void loadFans(){
        // The 1 is the relationship type; onRelationshipLoaded and onRelationshipError act only on
        // replies of type 1.
        fansPresenter.loadRelationShips(1, page, pageSize);
    }

    @Override
    public void release() {
        if(fansPresenter != null){
            fansPresenter.onDestroy();
        }
        if(followPresenter != null){
            followPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRelationshipLoaded(int type, BaseBean<ReleationShipListBean> bean) {
        // A reply with a non-default code or no data counts as a failure whatever its type.
        if(bean.code  == AppConstants.defaultState && bean.data != null) {
            if (type == 1) {
                if(refreshing){
                    fans.clear();
                    refreshing = false;
                }
                fans.addAll(bean.data.queryFollowModels);
                // Example: with pages = 3, the replies for pages 1 and 2 call loadMoreComplete and
                // move page to 2 and then 3; the reply for page 3 takes this branch, ends
                // load-more and leaves page at 3.
                if(page >= bean.data.pages){
                    // The empty view is set only when the last page leaves the list empty, as when
                    // pages is 0 or 1 with no rows.
                    if(fans.size() == 0){
                        adapter.setEmptyView(emptyView);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreEnd();
                }else{
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    page++;
                }
            }
        }else{
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onFollowResult(AddCancelFollowBean bean) {

    }

    @Override
    public void onFollowChanged(int type, int position, AddCancelFollowBean bean) {
        // Type 2 sets the row's state to 2 directly, while other types take the state from the
        // server reply; both paths post FollowChangedEvent before the row is updated.
        if(type == 2){
            EventBus.getDefault().post(new FollowChangedEvent());
            fans.get(position).followState = 2;
            adapter.notifyItemChanged(position);
        }else {
            EventBus.getDefault().post(new FollowChangedEvent());
            // A reply state of 2 is copied to the row and also sends the mutual-like message to
            // that user; a reply state of 1 sets the row to 0; any other value leaves the row's
            // state as it was but still redraws it.
            if(bean.followState == 2){
                fans.get(position).followState = 2;
                //相互喜欢，并强制发条云信
                YunXinUserInfo yuInfo = new YunXinUserInfo();
                yuInfo.setYunxinChatId(fans.get(position).getYunxinChatId());
                yuInfo.userId = fans.get(position).userId;
                yuInfo.nickname = fans.get(position).nickname;
                yuInfo.portrait = fans.get(position).headUrl;
                NimUtil.sendMutualLikeMessage(getContext(), yuInfo);
            }else if(bean.followState == 1){
                fans.get(position).followState = 0;
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onRelationshipError(int type) {
        // Errors of any other type leave the list as it is.
        if(type == 1) {
            adapter.loadMoreFail();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RelationRefreshEvent event) {
        // page goes back to 1 so the first page is requested again; the clear waits for the reply,
        // so the old rows stay visible in the meantime.
        refreshing = true;
        page = 1;
        loadFans();
    }


}
