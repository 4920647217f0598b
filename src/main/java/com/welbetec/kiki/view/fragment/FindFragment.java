/*
 * Runs a swipeable card screen of user posts with inline video playback, gated on location
 * permission and on the user having an own profile video. onStart asks for location permission,
 * and onGranted fetches the user's own video through FindPresenter. onVideoLoaded then either
 * requests a page of posts or, with no video, requests an official post that is shown as a single
 * card. Swiped cards are reported as like states and removed from the head of the adapter, and
 * presenter callbacks fetch more pages or show the empty view. The shared hidden flag and the
 * lifecycle callbacks decide when VideoPlayerManager pauses or resumes, and the popup dialog plus
 * version check load once the page is initialised for the user.
 */
package com.welbetec.kiki.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment2;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.LikeState;
import com.welbetec.kiki.bean.PpVideobean;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.constant.ThirdPartyKeys.BundleKeys;
import com.welbetec.kiki.contract.feed.DynamicDetailContract;
import com.welbetec.kiki.presenter.FindPresenter;
import com.welbetec.kiki.presenter.PopupPresenter;
import com.welbetec.kiki.presenter.VersionPresenter;
import com.welbetec.kiki.contract.PopupView;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.DialogUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.util.VideoPlayerManager;
import com.welbetec.kiki.view.activity.AgreementActivity;
import com.welbetec.kiki.view.activity.H5Activity;
import com.welbetec.kiki.view.activity.LabelMainActivity;
import com.welbetec.kiki.view.activity.LikeEachOhterActivity;
import com.welbetec.kiki.view.activity.PlayMyPpVideoActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.activity.RecordVideoActivity;
import com.welbetec.kiki.view.adapter.DynamicCardAdapter;
import com.welbetec.kiki.widget.cardView.CardLayoutManager;
import com.welbetec.kiki.widget.cardView.CardSwipeListener;
import com.welbetec.kiki.widget.cardView.SwipCardView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener (page buttons and the sex dialog), presenter view, card swipe and
 * dismiss callback, and TXVodPlayer listener, so every event path ends in a method of this class.
 */
public class FindFragment extends BaseFragment2 implements View.OnClickListener, DynamicDetailContract.DynamicDetailView,
        PopupView, SwipCardView.SwipeCallback, CardSwipeListener, ITXVodPlayListener {

    private List<DynamicDetaisModel> dynamicList = new ArrayList<>();
    /**
     * Set only in onVideoLoaded: true once the user's own video exists. canDismiss and
     * onCardSwiped read it to allow or block swiping.
     */
    private boolean hasVideo = false;
    //再次请求数据的标记位
    private boolean hasMore = true;
    private boolean hidden = false; //当前fragment是否隐藏
    private DynamicDetaisModel pendingDynamic;

    SwipCardView cardView;
    private DynamicCardAdapter adapter;
    private TextView titleView;
    private View locationLayout;
    private View emptyLayout;
    private View officialLayout;
    AnimationSet showAnim;
    AnimationSet hideAnim;
    private PopupPresenter locationHelper;
    private VersionPresenter advertHelper;
    private View sexPopupView;
    /**
     * null means all, 0 selects the find_him title and 1 find_her. It is stored per user through
     * Prefs and sent to the server as text by requestDynamics, so null goes out as the string
     * "null".
     */
    private Integer sexFilter;
    private PpVideobean myVideo;
    private String tag = FindFragment.class.getSimpleName();
    /**
     * Cached from the selected card by onPlayEvent; showOfficialContent reuses these and looks
     * them up itself only while portraitView is still null.
     */
    private View portraitView;
    private View videoView;
    /**
     * Created in initView, initialised in initData with this fragment as play listener, and
     * released in onDestroyView.
     */
    VideoPlayerManager videoPlayer;
    private DynamicDetaisModel firstDynamic; //第一个卡片 用于匹配后构造消息

    private TXCloudVideoView videoPlayerView;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can override that to supply another
        // FindPresenter; the rest of the class casts presenter to FindPresenter, so any
        // replacement must be one.
        return newPresenter();
    }

    protected FindPresenter newPresenter() {
        return new FindPresenter(this);
    }

    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroyView; EventBus refuses a second register of the same
        // subscriber, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);
        videoPlayer = new VideoPlayerManager();
        cardView = (SwipCardView) view.findViewById(R.id.card_frame);
        cardView.setLayoutManager(new CardLayoutManager());
        locationLayout = view.findViewById(R.id.content_location_layout);
        pageLayout.setTitleLayout(R.layout.title_find_fragment);
        pageLayout.setTitleBackgroundColor(getContext(), R.color.white);
        titleView = (TextView) view.findViewById(R.id.custom_title_tv);
        view.findViewById(R.id.record_layout).setOnClickListener(this);
        view.findViewById(R.id.open_tv).setOnClickListener(this);
        view.findViewById(R.id.title_layout).setOnClickListener(this);
        view.findViewById(R.id.record_pp_viedeo).setOnClickListener(this);
        officialLayout = view.findViewById(R.id.content_offical_layout);
        FrameLayout.LayoutParams officialLp = (FrameLayout.LayoutParams) officialLayout.getLayoutParams();
        // Pushes the official overlay down by the status bar height so it starts below it.
        officialLp.topMargin = ScreenUtil.getStatusBarHeight(context);
        // Consuming every touch keeps taps and swipes from reaching the cards underneath while the
        // official overlay is visible.
        officialLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        emptyLayout = view.findViewById(R.id.content_empty_layout);
        emptyLayout.setOnClickListener(this);
        initAnimations();
        advertHelper = new VersionPresenter(getContext(), getChildFragmentManager());
        // Users whose find page is already initialised get the popup at once; others get it only
        // after tapping the guide dialog shown in onDynamicLoaded.
        if (Prefs.isFindInitialized(getContext(), UserPrefs.getUserId(getContext()))) {
            loadLocation();
        }
    }

    private void loadLocation() {
        // This fragment is the PopupView, so the loaded popup arrives in onPopupLoaded, which also
        // starts the version check.
        locationHelper = new PopupPresenter(context, this);
        locationHelper.loadPopup();
    }

    private void initAnimations() {
        // Builds the fade pair used by switchView: show goes from 0.8 to 1.0 alpha and hide from
        // 1.0 to 0.8, each over 300 ms, with fill-after keeping the final alpha once finished.
        showAnim = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.8f, 1.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(300);
        showAnim.addAnimation(alpha);

        hideAnim = new AnimationSet(true);
        AlphaAnimation hideAlpha = new AlphaAnimation(1.0f, 0.8f);
        hideAlpha.setFillAfter(true);
        hideAlpha.setDuration(300);
        hideAnim.addAnimation(hideAlpha);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        onLoadStart();
        // Uses videoPlayer, titleView and cardView, which initView creates, so it depends on
        // initView having run first.
        videoPlayer.init(getContext(), this);
        sexFilter = Prefs.getFindBySex(getContext(), UserPrefs.getUserId(getContext()));
        titleView.setText(sexTitle(sexFilter));
        // The adapter shares the same player, so the cards it binds and the pause and resume calls
        // here act on one playback.
        adapter = new DynamicCardAdapter(getContext(), videoPlayer);
        cardView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // Registers this fragment for card item clicks and for card dismissal events.
        cardView.setOnPostcardDismissListener(this);
    }

    /**
     * 显示官方内容
     */
    private void showOfficialContent() {
        //暂停视屏加载
        videoPlayer.userPause();
        // userPause above stops playback first; the overlay is then shown and the cards redrawn.
        officialLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Falls back to the selected card only when no view was cached; with no selected card and
        // nothing cached, only the overlay changes.
        if (portraitView == null) {
            View card = cardView.getSelectedView();
            if (card != null) {
                portraitView = card.findViewById(R.id.ipvl_portrait);
                videoView = card.findViewById(R.id.list_video_view);
            }
        }
        // Forces the head card back to its portrait with the video hidden and the portrait drawn
        // on top.
        if (portraitView != null && videoView != null) {
            portraitView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            portraitView.bringToFront();
        }
    }

    /**
     * 上报喜欢视屏状态
     */
    private void reportVideoStats(int state, int userId) {
        ((FindPresenter) presenter).reportLikeState(
                BundleKeys.typeKey, "" + state, BundleKeys.myUserIdKey, "" + UserPrefs.getUserId(getContext()),
                BundleKeys.userIdKey, "" + userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(tag, "onResume");
        //页面可见时才恢复播放
        if (!hidden) {
            videoPlayer.resume();
        }
        if (cardView != null) {
            cardView.resetIntercept();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(tag, "onPause");
        videoPlayer.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        Log.e(tag, "onHiddenChanged");
        if (!hidden) {
            videoPlayer.resume();
        } else {
            videoPlayer.pause();
        }
    }

    private int sexTitle(Integer sex) {
        // Null is tested before each comparison to avoid unboxing a null Integer. Example: 1 gives
        // find_her, while null or 2 gives find_title.
        if (sex != null && sex == 0) {
            return R.string.find_him;
        } else if (sex != null && sex == 1) {
            return R.string.find_her;
        }
        return R.string.find_title;
    }

    /**
     * 请求动态列表
     */
    private void requestDynamics() {
        ((FindPresenter) presenter).requestDynamicList(BundleKeys.myUserIdKey, "" + UserPrefs.getUserId(getContext()),
                BundleKeys.genderKey, "" + sexFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; the outcome lands in onGranted or onDenied, both implemented here.
        PermissionUtils.requestLocationPermission(getContext(), this);
    }

    @Override
    public void onDenied() {
        // Replaces the cards with the location prompt, whose open_tv button opens the app
        // settings.
        cardView.setVisibility(View.GONE);
        locationLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        pageLayout.onCardsHidden();
    }

    @Override
    public void onGranted() {
        locationLayout.setVisibility(View.INVISIBLE);
        // Skipped while hidden or while a card is animating; since onStart asks again each time, a
        // later start retries the request.
        if (!hidden && !cardView.isAnimating()) {
            ((FindPresenter) presenter).requestPpVideo(BundleKeys.userIdKey, "" + UserPrefs.getUserId(getContext()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(tag, "onDestroyView");
        EventBus.getDefault().unregister(this);
        // Release comes after unregistering, so a late LikeState event cannot swipe cards after
        // the player is gone.
        videoPlayer.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LikeState state) {
        // Waits 500 ms on the handler before swiping: state 0 swipes left, 1 swipes right, and any
        // other value does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (state.getLikeState()) {
                    case 0:
                        cardView.swipeLeft();
                        break;
                    case 1:
                        cardView.swipeRight();
                        break;
                }
            }
        }, 500);
    }

    @Override
    public void showDynamics(List<DynamicDetaisModel> dynamicList) {
        // An empty page leaves the screen as it is; the empty view is reached through
        // showEmptyView instead.
        if (dynamicList == null || dynamicList.size() == 0) {
            return;
        }
        // Stops the current video and drops the laid-out card views before new data is bound.
        videoPlayer.stop();
        cardView.removeAllViewsInLayout();
        // A full page of 10 means more may exist. Example: a page of 7 sets hasMore false, so
        // emptying the adapter later shows the empty view.
        hasMore = (dynamicList.size() == 10);
        pageLayout.onCardsShown();
        cardView.setVisibility(View.VISIBLE);
        locationLayout.setVisibility(View.GONE);
        officialLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        cardView.setBackgroundColor(getResources().getColor(R.color.transparent));
        List<DynamicDetaisModel> oldData = adapter.getData();
        if (oldData != null) {
            // Walks the new page backwards so removing index i never shifts an entry still to be
            // checked. Example: new [A(5), B(7)] with 7 already shown removes B at i=1 and keeps
            // A; userId 0 is never treated as a duplicate.
            for (int i = dynamicList.size() - 1; i > -1; i--) {
                DynamicDetaisModel dynamic = dynamicList.get(i);
                for (DynamicDetaisModel dynamic1 : oldData) {
                    if (dynamic1.userId == dynamic.userId && dynamic1.userId != 0) {
                        dynamicList.remove(i);
                    }
                }
            }
        }
        adapter.addAll(dynamicList);
        cardView.setAdapter(adapter);
    }

    @Override
    public void showEmptyView() {
        // Clearing hasMore stops onFollowResult from requesting further pages until a new page
        // arrives.
        hasMore = false;
        pageLayout.onCardsHidden();
        emptyLayout.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
        videoPlayer.pause();
        videoPlayer.stop();
    }

    @Override
    public void onVideoLoaded(PpVideobean myVideo) {
        // A null video means the user has none yet; hasVideo then blocks swiping through
        // canDismiss.
        this.myVideo = myVideo;
        if (this.myVideo == null) {
            hasVideo = false;
            // The official post is requested only while the overlay is gone, so it is not fetched
            // again while it is showing.
            if (officialLayout.getVisibility() == View.GONE) {
                ((FindPresenter) presenter).requestOfficialDynamic(
                        new String[]{BundleKeys.genderKey}, new Integer[]{UserPrefs.getGender(getContext())});
            }
        } else {
            hasVideo = true;
            // With an own video the player stops and old cards are dropped before a fresh page
            // with the current sex filter is requested.
            videoPlayer.stop();
            adapter.clear();
            requestDynamics();
        }
    }

    @Override
    public void onDynamicLoaded(DynamicDetaisModel dynamic) {
        if (dynamic != null) {
            pendingDynamic = dynamic;
            // The guide dialog (its tap loads the popup and version check) appears only while the
            // find page is not yet set up for this user.
            if (!Prefs.isFindInitialized(getContext(), UserPrefs.getUserId(getContext()))) {
                DialogUtils.showFindGuideDialog(getContext(), getChildFragmentManager(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLocation();
                    }
                });
            }

            // The official card gets the NimUtil.DEV_ACCOUNT_ID chat id; after a swipe it becomes
            // firstDynamic, so a match built in onFollowResult targets that account.
            dynamic.yunxinChatId = NimUtil.DEV_ACCOUNT_ID;
            List<DynamicDetaisModel> dynamicList = new ArrayList<>();
            dynamicList.add(dynamic);
            // Passing through showDynamics applies its duplicate check and switches the screen to
            // the card view.
            showDynamics(dynamicList);
        }
    }

    @Override
    public void onFollowResult(AddCancelFollowBean followResponse) {
        // A follow state of 2 is treated as a mutual match; firstDynamic was saved by onDismissed
        // before the head card was removed, so it describes the card just swiped.
        if (followResponse != null && followResponse.getFollowState() == 2 && firstDynamic != null) {
            //判定为匹配
            YunXinUserInfo info = new YunXinUserInfo();
            info.setYunxinChatId(firstDynamic.yunxinChatId);
            info.userId = firstDynamic.userId;
            info.nickname = firstDynamic.nickname;
            info.portrait = firstDynamic.headUrl;
            NimUtil.sendMutualLikeMessage(getContext(), info);
            LikeEachOhterActivity.start(getContext(), info);
        }
        // Prefetches when two cards remain. Example: after 8 of 10 cards are gone, the next page
        // is requested; with hasMore false and no cards left, the empty view is shown.
        if (adapter != null && adapter.getItemCount() == 2 && hasMore) {
            requestDynamics();
        } else if (adapter != null && adapter.getItemCount() == 0 && !hasMore) {
            showEmptyView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_layout:
                // The sex dialog opens only with permissions granted and an own video; its
                // sex_all, sex_man and sex_women buttons call back into this method and reach
                // changeSex.
                if (MyApplication.permissionsGranted && myVideo != null) {
                    sexPopupView = DialogUtils.showSexSelectDialog(getContext(), getChildFragmentManager(), this);
                    updateSexFilter(sexPopupView);
                } else {
                    if (MyApplication.permissionsGranted) {
                    }
                }
                break;
            case R.id.record_pp_viedeo:
                if (MyApplication.permissionsGranted) {
                    // Without an own video the user is sent to record one; otherwise their
                    // existing video plays.
                    if (this.myVideo == null) {
                        RecordVideoActivity.start(getContext(), "record");
                    } else {
                        PlayMyPpVideoActivity.start(getContext(), myVideo);
                    }
                } else {
                    if (MyApplication.permissionsGranted) {
                    }
                }
                break;
            case R.id.sex_all:
                // The dialog options map to the filter values: all is null, man is 0, women is 1.
                changeSex(null);
                break;
            case R.id.sex_man:
                changeSex(0);
                break;
            case R.id.sex_women:
                changeSex(1);
                break;
            case R.id.record_layout:
                RecordVideoActivity.start(getContext(), "record");
                break;
            case R.id.open_tv:
                DeviceUtil.openAppSettings(getContext());
                break;
            case R.id.content_empty_layout:
                // Tapping the empty view retries the request with the current sex filter.
                requestDynamics();
                break;

        }
    }

    private void changeSex(Integer sex) {
        // Cards of the old filter are cleared first, then the new filter is stored per user, the
        // dialog highlight refreshed and a new page requested.
        adapter.clear();
        cardView.setBackgroundColor(getResources().getColor(R.color.white));
        sexFilter = sex;
        Prefs.setFindBySex(getContext(), sexFilter, UserPrefs.getUserId(getContext()));
        updateSexFilter(sexPopupView);
        requestDynamics();
    }

    private void updateSexFilter(View view) {
        // Expects the dialog view returned by showSexSelectDialog; changeSex passes sexPopupView,
        // which is only set when the title was tapped.
        View allLayout = view.findViewById(R.id.sex_all);
        View manLayout = view.findViewById(R.id.sex_man);
        View womenLayout = view.findViewById(R.id.sex_women);

        ImageView allImg = (ImageView) view.findViewById(R.id.all_sex_img);
        ImageView manImg = (ImageView) view.findViewById(R.id.man_sex_img);
        ImageView womenImg = (ImageView) view.findViewById(R.id.woman_sex_img);

        TextView allText = (TextView) view.findViewById(R.id.all_sex_tv);
        TextView manText = (TextView) view.findViewById(R.id.man_sex_tv);
        TextView womenText = (TextView) view.findViewById(R.id.woman_sex_tv);
        // Highlights exactly one option and sets the title to match; a filter value other than
        // null, 0 or 1 leaves every view unchanged.
        if (sexFilter == null) {
            titleView.setText(R.string.find_title);
            allImg.setImageResource(R.drawable.icon_qb_h);
            manImg.setImageResource(R.drawable.icon_man);
            womenImg.setImageResource(R.drawable.icon_women);

            allText.setTextColor(getResources().getColor(R.color.white));
            manText.setTextColor(getResources().getColor(R.color.color_2E2E2E));
            womenText.setTextColor(getResources().getColor(R.color.color_2E2E2E));

            manLayout.setSelected(false);
            allLayout.setSelected(true);
            womenLayout.setSelected(false);
        } else {
            switch (sexFilter) {
                case 0:
                    titleView.setText(R.string.find_him);
                    allImg.setImageResource(R.drawable.icon_qb);
                    manImg.setImageResource(R.drawable.icon_man_h);
                    womenImg.setImageResource(R.drawable.icon_women);

                    allText.setTextColor(getResources().getColor(R.color.color_2E2E2E));
                    manText.setTextColor(getResources().getColor(R.color.white));
                    womenText.setTextColor(getResources().getColor(R.color.color_2E2E2E));

                    manLayout.setSelected(true);
                    allLayout.setSelected(false);
                    womenLayout.setSelected(false);
                    break;
                case 1:
                    titleView.setText(R.string.find_her);
                    allImg.setImageResource(R.drawable.icon_qb);
                    manImg.setImageResource(R.drawable.icon_man);
                    womenImg.setImageResource(R.drawable.icon_women_h);

                    allText.setTextColor(getResources().getColor(R.color.color_2E2E2E));
                    manText.setTextColor(getResources().getColor(R.color.color_2E2E2E));
                    womenText.setTextColor(getResources().getColor(R.color.white));

                    manLayout.setSelected(false);
                    allLayout.setSelected(false);
                    womenLayout.setSelected(true);
                    break;
            }
        }
    }

    public void switchView(final View outView, final View inView) {
        // Setting the listeners here replaces those from any earlier call, since both animation
        // sets are shared fields.
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The incoming view fades in at the moment the outgoing one starts to fade out, so
                // the two 300 ms fades overlap.
                inView.startAnimation(showAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The outgoing view is removed from layout only after its fade ends; the incoming
                // view is marked visible when its own fade ends.
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        outView.startAnimation(hideAnim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Re-reads the portrait and video views from the selected card on every event, refreshing
        // the cache used by showOfficialContent.
        View card = cardView.getSelectedView();
        if (card != null) {
            portraitView = card.findViewById(R.id.ipvl_portrait);
            videoView = card.findViewById(R.id.list_video_view);
            switch (event) {
                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                    // Once playback begins the portrait gives way to the video surface.
                    portraitView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                    if (hidden) {
                        // Progress events keep arriving while the fragment is hidden, so this
                        // pause catches playback that started or resumed while it was hidden.
                        videoPlayer.pause();
                    }
                    break;
                case TXLiveConstants.PLAY_EVT_PLAY_END:
                    // At the end of a clip, resumeIfAllowed decides whether playback restarts.
                    videoPlayer.resumeIfAllowed();
                    break;
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle param) {

    }

    @Override
    public void onCardSwiped(View view, int position) {
        // Only users with an own video can act on cards; others get the official overlay for any
        // tap.
        if (hasVideo) {
            switch (view.getId()) {
                case R.id.img_xh: //喜欢
                    cardView.swipeRight();
                    break;
                case R.id.bxh_img: //不喜欢
                    cardView.swipeLeft();
                    break;
                case R.id.content_layout://个人页面
                    // position indexes the adapter data, so it must match the card that was
                    // tapped.
                    ProfileActivity.start(getContext(), adapter.getData().get(position).userId, "main_find", adapter.getData().get(position));
                    break;
            }
        } else {
            showOfficialContent();
        }
    }

    @Override
    public void onDismissed(int lastMove) {
        // Nothing to report or remove when no card is left.
        if (adapter.getItemCount() <= 0) {
            return;
        }
        // Saved before removal so onFollowResult can build the match message for the swiped card.
        firstDynamic = adapter.getData().get(0);
        switch (lastMove) {
            // Maps the swipe direction to the like state sent to the server: a move to the left (1
            // or 3) reports 2 and a move to the right (2 or 4) reports 1.
            case 1:
            case 3:
                reportVideoStats(2, adapter.getData().get(0).userId);
                break;

            case 2:
            case 4:
                reportVideoStats(1, adapter.getData().get(0).userId);
                break;
        }
        //移除数据
        adapter.removeAt(0);
        // After removal, an empty adapter with no further pages switches to the empty view.
        if (adapter != null && adapter.getItemCount() == 0 && !hasMore) {
            showEmptyView();
        }
    }

    @Override
    public void onScroll(View selectedView, float progress) {
        if (selectedView != null) {
            ImageView animateView = (ImageView) selectedView.findViewById(R.id.animate_img);
            float alpha = Math.abs(progress);
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            animateView.setAlpha(alpha);

            animateView.setScaleX(alpha);
            animateView.setScaleY(alpha);
            if (progress > 0) {
                animateView.setImageResource(R.drawable.icon_bxh_animate);
            } else if (progress != 0) {
                animateView.setImageResource(R.drawable.icon_xh_animate);
            }
        }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        // Touch interception is decided by pageLayout.
        return pageLayout.interceptTouch(ev);
    }

    @Override
    public boolean canDismiss() {
        // Returning hasVideo is the swipe gate: without an own video the card is not dismissed and
        // the official content appears.
        if (!hasVideo) {
            //显示官方内容
            showOfficialContent();
        }
        return hasVideo;
    }

    @Override
    public void onPopupLoaded(final QueryPopupBean popup) {
        // The version check runs whether or not a popup came back.
        advertHelper.checkVersion(false);
        if (popup != null) {
            // Inflated without a parent because the dialog supplies the container.
            View pop = LayoutInflater.from(context).inflate(R.layout.layout_home_advert, null);
            SimpleDraweeView advertView = (SimpleDraweeView) pop.findViewById(R.id.home_advert_img);
            advertView.setImageURI(popup.getUrl());
            // Outside taps do not close the dialog; only the image and the close button are
            // clickable.
            new com.timmy.tdialog.TDialog.Builder(getChildFragmentManager())
                    .setDialogView(pop)
                    .setGravity(17)
                    .setDimAmount(0.3f)
                    .setScreenWidthAspect(getContext(), 1.0f)
                    .setCancelableOutside(false)
                    .addOnClickListener(new int[]{R.id.home_advert_img, R.id.home_advert_close})
                    .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {
                        @Override
                        public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, com.timmy.tdialog.TDialog tDialog) {
                            switch (view.getId()) {
                                case R.id.home_advert_img:
                                    // Popup types: 2 opens a label page when a label name is
                                    // present, 3 an agreement page with the H5 url, 5 an H5 page;
                                    // each of these and any unknown type closes the dialog.
                                    switch (popup.getType()) {
                                        case 2:
                                            if (!TextUtils.isEmpty(popup.getDynamicLabelName())) {
                                                LabelInfo info = new LabelInfo();
                                                info.setLabelName(popup.getDynamicLabelName());
                                                info.setLabelId(popup.getBusinessId());
                                                LabelMainActivity.start(context, info);
                                            }
                                            tDialog.dismiss();
                                            break;
                                        case 3:
                                            AgreementActivity.start(context, popup.getH5Url(), popup.getTitle());
                                            tDialog.dismiss();
                                            break;
                                        case 4:
                                            // Type 4 does nothing and leaves the dialog open.
                                            break;
                                        case 5:
                                            H5Activity.start(context, popup);
                                            tDialog.dismiss();
                                            break;
                                        default:
                                            tDialog.dismiss();
                                            break;
                                    }
                                    break;
                                case R.id.home_advert_close:
                                    tDialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).create().show();
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout inflated by the base fragment, which must contain every view id looked up in
        // initView.
        return R.layout.find_fragment;
    }
}
