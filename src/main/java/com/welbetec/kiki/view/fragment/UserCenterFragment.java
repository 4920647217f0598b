/*
 * Shows the signed-in user's home card (avatar, number, nickname, follow and fan counts) above a
 * five-row menu, and sends taps on either part to other screens. onCreateView registers with
 * EventBus, builds the views and starts the presenter's home-page and share-link loads, then fills
 * the menu and wires the click handlers. The presenter answers through the UserCenterView
 * callbacks. The share-link callback appends the user id to each link and then asks for counts,
 * and that reply can remove the invite row. Follow and user-info change events reload the home
 * page, and release() stops the presenter and unregisters from EventBus.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.Sharebean;
import com.welbetec.kiki.bean.UserCenterInfo;
import com.welbetec.kiki.bean.UserCenterListBean;
import com.welbetec.kiki.event.FollowChangedEvent;
import com.welbetec.kiki.event.UserInfoChangedEvent;
import com.welbetec.kiki.contract.UserCenterView;
import com.welbetec.kiki.presenter.HomePagePresenter;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.FeedBackActivity;
import com.welbetec.kiki.view.activity.MyLikeActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.activity.ReleationShipActivity;
import com.welbetec.kiki.view.activity.SayHiActivity;
import com.welbetec.kiki.view.activity.SayHiVideoPreviewActivity;
import com.welbetec.kiki.view.activity.SettingActivity;
import com.welbetec.kiki.view.adapter.UserCenterListAdapter;
import com.welbetec.kiki.widget.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener, UserCenterView {

  private View scanDataLayout;
  private SimpleDraweeView avatarView;
  private TextView kikiNumberText;
  private TextView nameText;
  private TextView lookDataText;
  private LinearLayout followLayout;
  private TextView followNumText;
  private TextView followedNumText;
  private LinearLayout followedLayout;

  private RecyclerView userRecyclerView;

  private UserCenterListAdapter adapter;
  private List<UserCenterListBean> items = new ArrayList<>();
  private HomePagePresenter presenter;
  private int followCount,fansCount;

  /**
   * Say-hi video data from the latest home-page load; while the URL is empty, a tap on the
   * hi-video area opens SayHiActivity instead of the preview.
   */
  private String hiVideoCover;
  private String hiVideoUrl;
  private int videoId;

  /**
   * Holds the share targets whose links already carry the user id; stays null until
   * onShareListLoaded runs, and the invite row passes whatever it holds to the share dialog.
   */
  private ArrayList<Sharebean> shareList;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_user_center, container, false);
    // Paired with the unregister in release(); EventBus rejects a second register of the same
    // object, so release() has to run before this fragment builds its view again.
    EventBus.getDefault().register(this);
    initViews(view);
    // initItems and bindListeners both use the adapter that initViews creates, so they must come
    // after it.
    initItems();
    bindListeners();
    return view;
  }

  /**
   * The type set on each row (0 to 4) is what the item click handler switches on to pick a
   * destination; nameId and iconId only feed the adapter's display.
   */
  private void initItems() {
    UserCenterListBean item1 = new UserCenterListBean();
    item1.nameId = R.string.my_video;
    item1.iconId = R.drawable.icon_video;
    item1.type = 0;
    items.add(item1);
    UserCenterListBean item2 = new UserCenterListBean();
    item2.nameId = R.string.my_zan;
    item2.iconId = R.drawable.icon_zan_k;
    item2.type = 1;
    items.add(item2);
    UserCenterListBean item3 = new UserCenterListBean();
    item3.nameId = R.string.invite_friends;
    item3.iconId = R.drawable.icon_yqhy;
    item3.type = 2;
    items.add(item3);
    UserCenterListBean item4 = new UserCenterListBean();
    item4.nameId = R.string.set;
    item4.iconId = R.drawable.icon_set;
    item4.type = 3;
    items.add(item4);
    UserCenterListBean item5 = new UserCenterListBean();
    item5.nameId = R.string.help_feedback;
    item5.iconId = R.drawable.icon_help;
    item5.type = 4;
    items.add(item5);
    adapter.notifyDataSetChanged();
  }

  private void initViews(View view) {
    // Debug log of one dimension resource in pixels next to the screen size; it does not affect
    // layout.
    Log.e("UserCenterFragment", getResources().getDimension(R.dimen.qb_px_25)
            + "!!" + ScreenUtil.getScreenWidth()
            + "!!" + ScreenUtil.getScreenHeight());
    scanDataLayout = view.findViewById(R.id.layout_scan_data);
    // The hi-video area gets its click listener here, not in bindListeners; onClick handles it by
    // view id.
    view.findViewById(R.id.layout_hi_video).setOnClickListener(this);
    avatarView = (SimpleDraweeView) view.findViewById(R.id.sdv_avator);
    kikiNumberText = (TextView) view.findViewById(R.id.tv_kiki);
    nameText = (TextView) view.findViewById(R.id.tv_name);
    lookDataText = (TextView) view.findViewById(R.id.tv_look_data);
    followLayout = (LinearLayout) view.findViewById(R.id.layout_follow);
    followNumText = (TextView) view.findViewById(R.id.follow_num);
    followedLayout = (LinearLayout) view.findViewById(R.id.layout_followed);
    followedNumText = (TextView) view.findViewById(R.id.followed_num);
    userRecyclerView = (RecyclerView) view.findViewById(R.id.rclv_user);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    userRecyclerView.setLayoutManager(layoutManager);
    userRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1,
            4, getResources().getColor(R.color.user_divider_color)));
    adapter = new UserCenterListAdapter(getContext(), items);
    userRecyclerView.setAdapter(adapter);

    // The home-page result arrives in onUserCenterLoaded and the share links in onShareListLoaded;
    // the counts request is not made here but is chained from the share-link callback.
    presenter = new HomePagePresenter(getContext(), this);
    presenter.loadHomePage();
    presenter.loadShareLinks();
  }

  private void bindListeners() {
    followLayout.setOnClickListener(this);
    followedLayout.setOnClickListener(this);

    scanDataLayout.setOnClickListener(this);


    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatch goes by the row's type field, not by its position, so the destinations stay
        // tied to the rows that initItems set up.
        UserCenterListBean userCenterListBean = items.get(position);
        Intent intent;
        switch (userCenterListBean.type) {
          case 0:
            // Opens the user's own profile with the "my_video" tag, which ProfileActivity
            // receives.
            ProfileActivity.start(getContext(), UserPrefs.getUserId(getContext()), "my_video");
            break;
          case 1:
            intent = new Intent(getContext(), MyLikeActivity.class);
            getActivity().startActivity(intent);
            break;
          case 2:
            ShareDialogFragment shareDialog = new ShareDialogFragment();
            Bundle bundle = new Bundle();
            // Passes shareList, which is null if the share links have not loaded yet.
            bundle.putParcelableArrayList("share_content", shareList);
            shareDialog.setArguments(bundle);
            shareDialog.show(getActivity().getSupportFragmentManager(), "ShareBottomFragment");
            break;
          case 3:
            intent = new Intent(getContext(), SettingActivity.class);
            getActivity().startActivity(intent);
            break;
          case 4:
            intent = new Intent(getContext(), FeedBackActivity.class);
            getActivity().startActivity(intent);
            break;
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_follow:
        // The relationship screen receives 1 for the follow area and 2 for the followed area as
        // "releationType".
        openRelationship(1);
        break;
      case R.id.layout_followed:
        openRelationship(2);
        break;
      case R.id.layout_scan_data:
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("toUserId", UserPrefs.getUserId(getContext()));
        startActivity(intent);
        break;
      case R.id.layout_hi_video:
        // isEmpty is true for both null and "", so with no loaded video URL the user goes to
        // record one.
        if (TextUtils.isEmpty(hiVideoUrl)) {
          startActivity(new Intent(getContext(), SayHiActivity.class));
        } else {
          SayHiVideoPreviewActivity.start(getContext(), hiVideoCover, hiVideoUrl, videoId);
        }
        break;
    }
  }

  /**
   * Reloads only the home page, not the share links or counts; the null check covers calls made
   * before onCreateView has created the presenter.
   */
  public void refreshData() {
    if (presenter != null)
      presenter.loadHomePage();
  }

  private void openRelationship(int type) {
    Intent intent = new Intent(getContext(), ReleationShipActivity.class);
    intent.putExtra("releationType", type);
    startActivity(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtils.log("onPause");
  }

  @Override
  public void release() {
    if (presenter != null) {
      presenter.onDestroy();
    }
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onUserCenterLoaded(UserCenterInfo userCenterInfo) {
    // A null result leaves the values from the previous load on screen.
    if (userCenterInfo != null) {
      avatarView.setImageURI(userCenterInfo.headUrl);
      kikiNumberText.setText(CommonUtils.formatWithArg(getString(R.string.kiki_number), userCenterInfo.kiId));
      nameText.setText(userCenterInfo.nickname);
      // Counts are kept in fields and shown as plain decimal text through string concatenation.
      followCount = userCenterInfo.followCount;
      fansCount = userCenterInfo.fansCount;
      followNumText.setText(userCenterInfo.followCount+"");
      followedNumText.setText(userCenterInfo.fansCount+"");
      hiVideoCover = userCenterInfo.hiVideoCover;
      hiVideoUrl = userCenterInfo.hiVideoUrl;
      videoId = userCenterInfo.videoId;
    }
  }

  @Override
  public void onShareListLoaded(ArrayList<Sharebean> arrayList) {
    if (arrayList != null && arrayList.size() != 0) {
      for (Sharebean sharebean : arrayList) {
        sharebean.setLink(sharebean.getLink() + "?codeData=" + UserPrefs.getUserId(getContext()));
      }
    }
    shareList = arrayList;
    // Counts are requested after every share-list reply, including a null or empty one.
    presenter.loadCounts();
  }

  @Override
  public void onUserCenterError(String msg) {
    if (!TextUtils.isEmpty(msg)) {
      ToastUtils.postShort(getContext(), msg);
    }
  }

  @Override
  public void onCountsLoaded(Map<String, Integer> record) {
    // Any state other than 1, including a missing key, removes adapter position 2, which is the
    // invite-friends row in the order initItems builds; record must be non-null.
    if (record.get("state") == null || record.get("state") != 1){
      adapter.remove(2);
    }

  }

  /**
   * Both events are delivered on the main thread and each only triggers a home-page reload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FollowChangedEvent event) {
    refreshData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UserInfoChangedEvent event) {
    refreshData();
  }
}
