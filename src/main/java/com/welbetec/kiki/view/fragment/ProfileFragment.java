/*
 * Shows one user's profile: a square photo banner, a header with name, gender, age, constellation,
 * address and distance, a two-tab pager, and bottom actions that vary with whether the user is the
 * signed-in one, with the follow state and with the block state. onCreateView inflates the layout,
 * registers on EventBus, binds views and presenters, requests the profile, builds the pager and
 * wires listeners. Presenters answer through the view interfaces: onProfileLoaded fills the
 * screen, onStringResult sets the address, and the follow and shielding callbacks adjust state.
 * userId, userInfo and blackState are shared by all of these. release must be called to destroy
 * presenters and unregister from the bus.
 */
package com.welbetec.kiki.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.LogCallback;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LikeState;
import com.welbetec.kiki.bean.ProfileUserInfo;
import com.welbetec.kiki.bean.ShieldingInfo;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.constant.ThirdPartyKeys;
import com.welbetec.kiki.event.FollowChangedEvent;
import com.welbetec.kiki.event.FollowEvent;
import com.welbetec.kiki.event.ProfileChangedEvent;
import com.welbetec.kiki.event.RefreshEvent;
import com.welbetec.kiki.contract.FollowView;
import com.welbetec.kiki.contract.ProfileView;
import com.welbetec.kiki.contract.ShieldingView;
import com.welbetec.kiki.contract.StringView;
import com.welbetec.kiki.presenter.AddressPresenter;
import com.welbetec.kiki.presenter.FollowPresenter;
import com.welbetec.kiki.presenter.ProfileUserInfoPresenter;
import com.welbetec.kiki.presenter.ShieldingPresenter;
import com.welbetec.kiki.player.AppBarOffsetListener;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.ChatActivity;
import com.welbetec.kiki.view.activity.EditMyDataActivity;
import com.welbetec.kiki.view.activity.LikeEachOhterActivity;
import com.welbetec.kiki.view.activity.RecordVideoActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;
import com.welbetec.kiki.view.adapter.UserProfilePagerAdapter;
import com.welbetec.kiki.widget.AlphaTitleBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Arguments come in through constructors rather than a Bundle, which is why the ValidFragment lint
 * check is suppressed here and on the first constructor.
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends BaseFragment implements View.OnClickListener, FollowView, ProfileView, ShieldingView, StringView {
    /**
     * Index 1 is overwritten in onProfileLoaded with the video count, and the same array is handed
     * back to the pager adapter.
     */
    private String[] tabTitles = new String[]{"资料","视频"};
    /**
     * Cleared and refilled from the profile's photo models on each profile load, then given to the
     * banner as its data.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private UserProfilePagerAdapter pagerAdapter;

    private Toolbar toolbar;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;

    private FrameLayout headLayout;

    private AlphaTitleBar titleBar;

    private BGABanner bannerView;

    private View bottomActionLayout;
    private View bottomImgLayout;
    private LinearLayout publishVideoLayout;

    private ImageView stateIcon;
    private TextView nameText;
    private TextView followButton;
    private Button followStateButton;
    private ImageView sexIcon;
    private TextView ageText;
    private TextView constellationText;
    private TextView addressText;
    private TextView distanceText;
    private TextView sendMsgButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The profile owner; compared with UserPrefs.getUserId to choose between own-profile and
     * other-user layouts, and replaced by refreshUser.
     */
    private int userId;
    private DynamicDetaisModel dynamicModel;
    private ProfileUserInfoPresenter userInfoPresenter;
    /**
     * Last profile delivered to onProfileLoaded; null until then, and read by the click handlers
     * and follow callbacks.
     */
    private ProfileUserInfo userInfo;

    /**
     * Created on the first granted record permission and reused on later grants, so earlier extras
     * stay in it.
     */
    private Bundle extraBundle;

    /**
     * Running sum of every dy seen by scrollListener, i.e. the net vertical scroll since the
     * fragment was created.
     */
    private int scrollOffset = 0;

    /**
     * When set, back is reported to it as a log event instead of finishing the host activity.
     */
    private LogCallback listener;
    /**
     * Two values matter in this class: "my_video" opens the second tab, and "main_find" swaps the
     * bottom action bar for the image layout.
     */
    private String source;

    private View rootView2;
    private FrameLayout titleContainer2;
    private AddressPresenter locationPresenter;
    /**
     * Copied from userBlackState; 1 or 2 hides the pager, tabs and bottom actions, and 1 also
     * hides the blacklist entry in the more dialog.
     */
    private int blackState;

    @SuppressLint("ValidFragment")
    public ProfileFragment(String source, int  userId) {
        this.source = source;
        this.userId = userId;
    }
    /**
     * Same as the two-argument constructor, and also keeps the given dynamic model.
     */
    public ProfileFragment(String source, int  userId,DynamicDetaisModel dynamicModel) {
        this.source = source;
        this.userId = userId;
        this.dynamicModel = dynamicModel;
    }


    /**
     * bindViews must run first because it finds the views and creates the presenters that
     * loadProfile, setupPager and setupListeners use.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is built without the container's layout
        // params and is not attached here.
        rootView2 = inflater.inflate(R.layout.activity_profile,null);
        // Paired with the unregister in release; until then this fragment receives RefreshEvent
        // and ProfileChangedEvent.
        EventBus.getDefault().register(this);
        bindViews();
        loadProfile();
        setupPager();
        setupListeners();
        return rootView2;
    }

    /**
     * Finds every view, sizes and configures the banner, creates all four presenters, and sets the
     * initial title icons and visibilities from whether userId is the signed-in user.
     */
    private void bindViews() {
        bottomImgLayout=rootView2.findViewById(R.id.bottom_img_layout);
        bottomActionLayout = rootView2.findViewById(R.id.bottom_action_layout);
        bottomActionLayout.setOnClickListener(this);
        stateIcon = rootView2.findViewById(R.id.state_icon);

        titleContainer2 = rootView2.findViewById(R.id.title_container);
        titleBar = new AlphaTitleBar(rootView2.getContext(), titleContainer2);

        appBarLayout = rootView2.findViewById(R.id.appBarLayout);
        collapsingToolbar = rootView2.findViewById(R.id.collapsingToolbar);

        headLayout = rootView2.findViewById(R.id.head_layout);

        bannerView = rootView2.findViewById(R.id.banner_pic);
        nameText = rootView2.findViewById(R.id.name);
        followButton = rootView2.findViewById(R.id.btn_follow);
        followStateButton = rootView2.findViewById(R.id.btn_follow_state);
        sexIcon = rootView2.findViewById(R.id.iv_sex);
        ageText = rootView2.findViewById(R.id.tv_age);
        constellationText = rootView2.findViewById(R.id.tv_constellation);
        addressText = rootView2.findViewById(R.id.tv_address);
        distanceText = rootView2.findViewById(R.id.tv_distance);
        tabLayout = rootView2.findViewById(R.id.profile_tabs);
        viewPager = rootView2.findViewById(R.id.profile_viewpager);


        publishVideoLayout = rootView2.findViewById(R.id.btn_publish_video);
        sendMsgButton = rootView2.findViewById(R.id.btn_send_msg);
        rootView2.findViewById(R.id.bxh_img).setOnClickListener(this);
        rootView2.findViewById(R.id.img_xh).setOnClickListener(this);

        // Makes the banner square at screen width; on a 1080 px wide screen it becomes 1080 ×
        // 1080.
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        params.height = ScreenUtil.getScreenWidth();
        params.width = ScreenUtil.getScreenWidth();
        bannerView.setLayoutParams(params);


        bannerView.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
            }
        });

        // Each banner item is a URL string from photoUrls, loaded into the item's
        // SimpleDraweeView.
        bannerView.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                SimpleDraweeView photosView = itemView.findViewById(R.id.profile_photos);
                photosView.setImageURI(model);
            }
        });


        // Both presenters take this fragment as their view, so results come back to
        // onProfileLoaded and onStringResult.
        userInfoPresenter = new ProfileUserInfoPresenter(getContext(), this);
        locationPresenter = new AddressPresenter(getContext(), this);


        titleBar.setLeftIcon(R.drawable.icon_return_profile);
        titleBar.setLeftIconCollapsed(R.drawable.icon_return);

        // Own profile: edit icons, publish button shown, messaging and distance hidden; another
        // user's profile: more icons and messaging shown. onProfileLoaded may change these again
        // once the profile arrives.
        if(userId == UserPrefs.getUserId(getContext())) {
            titleBar.setRightIconCollapsed(R.drawable.icon_edit2);
            titleBar.setRightIcon(R.drawable.icon_edit);
            titleBar.setIcons(R.drawable.icon_return_profile,R.drawable.icon_edit);
            publishVideoLayout.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.GONE);
            sendMsgButton.setVisibility(View.GONE);
            distanceText.setVisibility(View.GONE);
        } else {
            titleBar.setRightIconCollapsed(R.drawable.icon_profile_more2);
            titleBar.setRightIcon(R.drawable.icon_profile_more);
            titleBar.setIcons(R.drawable.icon_return_profile,R.drawable.icon_profile_more);
            publishVideoLayout.setVisibility(View.GONE);
            sendMsgButton.setVisibility(View.VISIBLE);
            distanceText.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.VISIBLE);
        }

        // Shown for both cases; onProfileLoaded hides it again when the user is blocked.
        titleBar.showView("right_view");


        // The follow and shielding presenters are assigned here, although their fields are
        // declared further down with the follow and blacklist sections.
        followPresenter = new FollowPresenter(getContext(), this);
        blacklistPresenter = new ShieldingPresenter(getContext(), this);

        toolbar = rootView2.findViewById(R.id.toolbar);
    }

    /**
     * Ids of zero or below skip the request entirely; the presenter is called with true, whereas
     * refreshUser passes false.
     */
    public void loadProfile() {
        if (userId > 0) {
            userInfoPresenter.loadProfile(userId, true);
        }
    }

    /**
     * Switches the screen to another user and reloads the header and both pager fragments. It
     * needs setupPager to have run, because it calls straight into pagerAdapter's two fragments.
     */
    public void refreshUser(int userId)
    {
        this.userId = userId ;
        userInfoPresenter.loadProfile(userId , false);
        pagerAdapter.firstFragment.loadUser(userId,false);
        pagerAdapter.secondFragment.refresh(userId,false);

    }

    /**
     * The adapter uses the activity's fragment manager and gets the userId as it is at creation;
     * refreshUser later passes new ids to its fragments directly.
     */
    private void setupPager() {
        pagerAdapter = new UserProfilePagerAdapter(getActivity().getSupportFragmentManager(), tabTitles, userId);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // "my_video" opens the second tab, index 1; any other source stays on the first.
        if ("my_video".equals(source)) {
            viewPager.setCurrentItem(1);
        }
    }

    private void setupListeners() {
        publishVideoLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followStateButton.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);

        setupAppBarListener();

        titleBar.setOnClickListener(this);
    }

    /**
     * Ties title bar opacity to the app bar: fully expanded gives 0, fully collapsed gives 1.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarOffsetListener.State state) {
                switch (state) {
                    case EXPANDED:
                        titleBar.applyAlpha(0f);
                        break;
                    case COLLAPSED:
                        titleBar.applyAlpha(1f);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(float verticalOffset, int range) {
                // Scales the received offset by 1/100, so 50 gives alpha 0.5 and 100 gives 1.
                titleBar.applyAlpha(verticalOffset / 100);
            }
        });
    }

    /**
     * Passes the accumulated scroll distance to the title bar; dy is positive for downward scrolls
     * and negative for upward, so scrolling back reduces the total.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollOffset += dy;
            titleBar.setScrollOffset(scrollOffset);
        }
    };

    /**
     * Starts the activity from the host activity with the intent built by createIntent.
     */
    public void openActivity(Class<? extends Activity> targetActivity, Bundle extras) {
        getActivity().startActivity(createIntent(targetActivity, extras));
    }
    /**
     * Extras are copied into the intent only when a bundle is given; with null the intent carries
     * none.
     */
    public Intent createIntent (Class<? extends Context> targetActivity, @Nullable Bundle extras) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }


    private void handleBack() {
        // Inside a player the host is never finished; the only step is the "goto_playfragment"
        // log to the player that set the listener.
        if (listener != null) {
            if (listener != null) {
                listener.onLog("goto_playfragment");
            }
        } else {
            // Without a listener, back closes the whole host activity.
            getActivity().finish();
        }
    }

    /**
     * Passes the last loaded profile, which is still null if no profile has arrived yet.
     */
    private void openEditProfile() {
        EditMyDataActivity.launch(getContext(), userInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The two image buttons in the bottom image layout post a LikeState on EventBus: 0 for
            // this one, 1 for img_xh. This fragment does not subscribe to LikeState.
            case R.id.bxh_img:
            {
                LikeState likeState = new LikeState();
                likeState.setLikeState(0);
                EventBus.getDefault().post(likeState);
            }
            break;

            case R.id.img_xh:
            {
                LikeState likeState = new LikeState();
                likeState.setLikeState(1);
                EventBus.getDefault().post(likeState);
            }
            break;
            // Both buttons call the follow presenter with this userId and position 0; only the
            // first argument differs, 1 here and 2 for the follow-state button.
            case R.id.btn_follow:
                followPresenter.follow(1, userId, 0);
                break;
            case R.id.btn_follow_state:
                followPresenter.follow(2, userId, 0);
                break;
            // With followState 0 the click reports a follow of type 1; with 2 it opens a chat with
            // the user's chat id, name and first photo; with 1, or before the profile has loaded,
            // nothing happens.
            case R.id.btn_send_msg:
            case R.id.bottom_action_layout:
                if (userInfo != null) {
                    if (userInfo.followState==0) {
                        reportFollowClick(1);
                    } else if (userInfo.followState==2){
                        YunXinUserInfo yunXinUser = new YunXinUserInfo();
                        yunXinUser.setYunxinChatId(userInfo.yunxinChatId);
                        yunXinUser.userId = userInfo.userId;
                        yunXinUser.nickname = userInfo.nickname;
                        // The portrait is taken from the first photo, when there is one.
                        if (userInfo.userPhotoModels != null && userInfo.userPhotoModels.size() > 0) {
                            yunXinUser.portrait = userInfo.userPhotoModels.get(0).photoUrl;
                        }
                        ChatActivity.start(getContext(),yunXinUser);
                    }
                }
                break;
            case R.id.iv_back:
                handleBack();
                break;
            // On grant, the record screen is opened for a normal video; a denial does nothing.
            case R.id.btn_publish_video:
                PermissionUtils.requestRecordPermission(getContext(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (extraBundle==null) {
                            extraBundle = new Bundle();
                        }
                        extraBundle.putString("record_video_type", "type_normal_video");
                        openActivity(RecordVideoActivity.class, extraBundle);
                    }

                    @Override
                    public void onDenied() {

                    }
                });

                break;
            // The same id opens profile editing on one's own profile and the more dialog on anyone
            // else's.
            case R.id.iv_collection:
                if (userId == UserPrefs.getUserId(getActivity())) {
                    openEditProfile();
                } else {
                    showMoreDialog();
                }
                break;
        }
    }

    //*****************************************************Follow********************************************************
    private FollowPresenter followPresenter;
    /**
     * Sends the follow as key/value string pairs: the type, the signed-in user's id and the viewed
     * user's id. userInfo must be non-null; the only caller checks it first.
     */
    private void reportFollowClick(int type) {
        followPresenter.followUsers(
                ThirdPartyKeys.BundleKeys.typeKey,""+ type,
                ThirdPartyKeys.BundleKeys.myUserIdKey, ""+UserPrefs.getUserId(getContext()),
                ThirdPartyKeys.BundleKeys.userIdKey, ""+userInfo.userId
        );
    }

    //*****************************************************Follow********************************************************



    private void showMoreDialog() {
        // Builds a full-width bottom sheet dimmed to 0.7 with a blacklist entry and a cancel
        // button.
        View profileView = getLayoutInflater().inflate(R.layout.dialog_profile_more, null);
        TextView addBlackList = profileView.findViewById(R.id.add_blackList);
        // With blackState 1 the blacklist entry is hidden, leaving only cancel.
        if (blackState == 1) {
            addBlackList.setVisibility(View.GONE);
        } else {
            addBlackList.setText(R.string.add_blackList);
        }
        new TDialog.Builder(getFragmentManager())
                .setDialogView(profileView)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setScreenWidthAspect(getContext(), 1.0f)
                .setCancelableOutside(true)
                .addOnClickListener(new int[]{R.id.add_blackList,R.id.btn_cancel})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.add_blackList:
                                // Confirmation is asked in a separate AlertDialog; the sheet is
                                // dismissed right after it is shown, so the alert outlives the
                                // sheet.
                                new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.shielding_query_tips)
                                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // blackState 1 asks the presenter to remove the
                                                // block and any other state asks to add it; the
                                                // result arrives in onShieldingChanged.
                                                if (blackState == 1) {
                                                    blacklistPresenter.updateShielding(false, userId, 0);
                                                } else {
                                                    blacklistPresenter.updateShielding(true, userId, 0);
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                                tDialog.dismiss();
                                break;
                            case R.id.btn_cancel:
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Caches the profile and rebuilds the screen from it. setUserVisibleHint calls it again with
     * the cached model, so every visibility it touches is set explicitly rather than toggled.
     */
    @Override
    public void onProfileLoaded(ProfileUserInfo model) {
        Log.e("userInfo",model.followState+"");
        userInfo = model;
        if (model != null) {
            if (locationPresenter != null) {
                // Longitude is passed before latitude; the resolved address comes back through
                // onStringResult.
                locationPresenter.reverseGeocode(model.longitude, model.latitude);
            }
            nameText.setText(model.nickname);
            titleBar.setTitle(model.nickname);
            // With a videoTotal of 12 the second tab reads the profile_video string, a space and
            // 12.
            if (model.videoTotal != null) {
                tabTitles[1] = getString(R.string.profile_video) + " " + model.videoTotal;
                pagerAdapter.setTitles(tabTitles);
            }
            // Outside "main_find" the bottom action bar replaces the image layout, and the follow
            // buttons and message area are chosen from ownership and follow state.
            if (!"main_find".equals(source)) {
                bottomActionLayout.setVisibility(View.VISIBLE);
                bottomImgLayout.setVisibility(View.GONE);
                // Another user's header (unless blocked) shows follow while unfollowed, followed
                // otherwise.
                boolean other = userId != UserPrefs.getUserId(getContext()) && model.userBlackState == 0;
                followButton.setVisibility(other && model.followState == 0 ? View.VISIBLE : View.GONE);
                followStateButton.setVisibility(other && model.followState != 0 ? View.VISIBLE : View.GONE);
                // Follow state 2 shows the message icon and send button, and 1 shows the like icon
                // on a parent narrowed to qb_px_48 with send hidden. State 0 on another user shows
                // send labelled like_ta; on one's own profile it shows publish and hides the
                // bottom bars. States 1 and 2 are checked before ownership.
                if(model.followState == 2) {
                    stateIcon.setImageResource(R.drawable.icon_profile_msg);
                    sendMsgButton.setVisibility(View.VISIBLE);
                } else if (model.followState==1) {
                    stateIcon.setImageResource(R.drawable.icon_like_pro);
                    ((LinearLayout)stateIcon.getParent()).getLayoutParams().width = (int) (getResources().getDimension(R.dimen.qb_px_48));
                    sendMsgButton.setVisibility(View.GONE);
                } else if(userId != UserPrefs.getUserId(getContext())){
                    sendMsgButton.setVisibility(View.VISIBLE);
                    sendMsgButton.setText(R.string.like_ta);
                    stateIcon.setImageResource(R.drawable.icon_like_pro);
                } else {
                    publishVideoLayout.setVisibility(View.VISIBLE);
                    sendMsgButton.setVisibility(View.GONE);
                    bottomActionLayout.setVisibility(View.GONE);
                    bottomImgLayout.setVisibility(View.GONE);
                }

            } else {

                // From "main_find" only the image layout with the two like buttons is shown.
                bottomActionLayout.setVisibility(View.GONE);
                sendMsgButton.setVisibility(View.GONE);
                publishVideoLayout.setVisibility(View.GONE);
                bottomImgLayout.setVisibility(View.VISIBLE);
            }


            // Gender "1" and "0" pick an icon; any other value leaves the icon as it was.
            if ("1".equals(model.gender)) {
                sexIcon.setImageResource(R.drawable.icon_girl);
            } else if ("0".equals(model.gender)) {
                sexIcon.setImageResource(R.drawable.icon_male);
            }
            // Concatenated with an empty string so the age is shown as its text form, whatever its
            // type.
            ageText.setText(""+model.age);

            constellationText.setText(model.constellation);
            // In debug mode the real distance is formatted; otherwise any known distance is shown
            // as the fixed "-m". A null distance clears the text in both modes.
            if (MyApplication.isDebugMode) {
                if (model.distance != null) {
                    distanceText.setText(CommonUtils.formatDistance(model.distance));
                } else {
                    distanceText.setText("");
                }
            } else {
                if (model.distance != null) {
                    distanceText.setText("-m");
                } else {
                    distanceText.setText("");
                }
            }



            // Block states 1 and 2 hide the pager, tabs, bottom bars and right title view, and
            // lock the app bar. The other branch re-shows only the pager and tabs, so the right
            // view stays as already set.
            blackState = model.userBlackState;
            if (blackState == 2 || blackState==1) {
                viewPager.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                bottomActionLayout.setVisibility(View.GONE);
                bottomImgLayout.setVisibility(View.GONE);
                sendMsgButton.setVisibility(View.GONE);
                titleBar.hideView("right_view");
                resetAppBarScroll();
            } else {
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }

        // Rebuilt on every call; with no photos the banner gets an empty list.
        photoUrls.clear();
        if(model.userPhotoModels != null && model.userPhotoModels.size() > 0){
            for(int i=0;i<model.userPhotoModels.size();i++){
                photoUrls.add(model.userPhotoModels.get(i).photoUrl);
            }
        }
        bannerView.setData(R.layout.layout_profile_item, photoUrls, null);
    }

    //*****************************************************BlackList******************************************************
    private ShieldingPresenter blacklistPresenter;
    //*****************************************************BlackList******************************************************



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent typeEvent) {
        // This fragment posts RefreshEvent itself in onShieldingChanged, so a block change also
        // reloads this profile.
        userInfoPresenter.loadProfile(userId,true);
    }

    /**
     * Reloads the same user after a profile change so the header shows the new data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileChangedEvent typeEvent) {
        userInfoPresenter.loadProfile(userId,true);
    }


    @Override
    public void onFollowChanged(int type, int position, AddCancelFollowBean data) {
        // Type 1 (follow) triggers a full reload. The FollowEvent is posted before userInfo.followState is
        // updated from the result.
        if (type == 1) {
            loadProfile();
        }
        if (userInfo != null) {
            EventBus.getDefault().post(new FollowEvent(userInfo.userId, data));
        }
        EventBus.getDefault().post(new FollowChangedEvent());
        userInfo.followState = data.followState;
        // State 0 shows the follow button, 1 switches to the narrow like icon and hides send, and
        // 2 shows the follow-state button with the user_follow_state_1 text.
        if(userInfo.followState ==0){
            followButton.setVisibility(View.VISIBLE);
            followStateButton.setVisibility(View.GONE);
        }else if (userInfo.followState == 1) {
            stateIcon.setImageResource(R.drawable.icon_like_pro);
            ((LinearLayout)stateIcon.getParent()).getLayoutParams().width = (int) (getResources().getDimension(R.dimen.qb_px_48));
            sendMsgButton.setVisibility(View.GONE);
        }
        else if(userInfo.followState ==2){
            followButton.setVisibility(View.GONE);
            followStateButton.setVisibility(View.VISIBLE);
            followStateButton.setText(R.string.user_follow_state_1);
        }


    }



    /**
     * Posts FollowChangedEvent first, then applies the new follow state only if a profile is
     * loaded.
     */
    @Override
    public void onFollowResult(AddCancelFollowBean data) {
        EventBus.getDefault().post(new FollowChangedEvent());
        if (userInfo != null) {
            userInfo.followState = data.followState;
            // State 2 switches to the message icon and a chat-labelled send button, then opens the
            // like-each-other screen for the user. State 1 shows the like icon and hides send, and
            // any other state shows send labelled like_ta.
            if(userInfo.followState ==2){
                stateIcon.setImageResource(R.drawable.icon_profile_msg);
                sendMsgButton.setText(R.string.chat);
                sendMsgButton.setVisibility(View.VISIBLE);


                YunXinUserInfo yunXinUser = new YunXinUserInfo();
                yunXinUser.setYunxinChatId(userInfo.yunxinChatId);
                yunXinUser.userId = userInfo.userId;
                yunXinUser.nickname = userInfo.nickname;
                // The portrait comes from the first photo when there is one, as in the chat launch in onClick.
                if (userInfo.userPhotoModels != null && userInfo.userPhotoModels.size() > 0) {
                    yunXinUser.portrait = userInfo.userPhotoModels.get(0).photoUrl;
                }
                LikeEachOhterActivity.start(getActivity(),yunXinUser);

            } else if (userInfo.followState == 1){
                stateIcon.setImageResource(R.drawable.icon_like_pro);
                ((LinearLayout)stateIcon.getParent()).getLayoutParams().width = (int) (getResources().getDimension(R.dimen.qb_px_48));
                sendMsgButton.setVisibility(View.GONE);
            } else
            {
                sendMsgButton.setVisibility(View.VISIBLE);
                sendMsgButton.setText(R.string.like_ta);
                stateIcon.setImageResource(R.drawable.icon_like_pro);
            }
        }

    }

    // Releases the presenters and unregisters from the event bus.
    @Override
    public void release() {
        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
        if (blacklistPresenter != null) {
            blacklistPresenter.onDestroy();
        }
        if (locationPresenter != null) {
            locationPresenter.onDestroy();
        }
        // Without this the bus keeps this fragment and keeps delivering refresh events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records the new block state and posts RefreshEvent, which reloads this profile through
     * onMessageEvent. It also posts a FollowEvent with follow state 0 for the user, and locks the
     * app bar.
     */
    @Override
    public void onShieldingChanged(boolean add, ShieldingInfo model, int position) {
        blackState = model.userBlackState;
        EventBus.getDefault().post(new RefreshEvent());
        AddCancelFollowBean bean = new AddCancelFollowBean();
        bean.followState = 0;
        EventBus.getDefault().post(new FollowEvent(userInfo.userId, bean));
        if(add) {
            // Adding a block also deletes the user's one-to-one recent contact from the messaging
            // SDK.
            NIMClient.getService(MsgService.class).deleteRecentContact2(userInfo.yunxinChatId, SessionTypeEnum.P2P);
        }
        resetAppBarScroll();
    }

    /**
     * Sets the behavior's offset to the negated current y of the app bar, so a bar at y 0 gets
     * offset 0. It then installs a drag callback that refuses every drag, so the bar can no longer
     * be pulled open or closed by dragging.
     */
    private void resetAppBarScroll() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            behavior.setTopAndBottomOffset((int) -appBarLayout.getY());
        }
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback(){
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }

    /**
     * Each visibility change re-applies the cached profile; before the first load nothing is
     * redrawn.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("onHiddenChanged",isVisibleToUser+"!!!isVisibleToUser");
        if (userInfo != null) {
            onProfileLoaded(userInfo);
        }
    }


    /**
     * Set by the host inside a player, so that back is logged as "goto_playfragment" instead of
     * finishing the activity.
     */
    public void setListener(LogCallback listener) {
        this.listener = listener;
    }

    /**
     * Receives the address that AddressPresenter resolved from the coordinates sent in
     * onProfileLoaded.
     */
    @Override
    public void onStringResult(String result) {
        addressText.setText(result);
    }
}
