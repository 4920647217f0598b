/*
 * Home screen that hosts two pages, a recommend feed and a focus feed, in a ViewPager with
 * custom-styled tabs, and also drives location reporting. onViewCreated finds the views and
 * creates both presenters, wires the throttled click handlers, then builds the pages and tabs.
 * Switching pages, or hiding this fragment while the focus page is current, updates the global
 * MyApplication.focusPageShowing flag and plays or pauses the focus feed. onStart asks for
 * location permission each time. Outside debug mode a grant starts LocationPresenter, whose fix is
 * forwarded to UpdateLocationPresenter, and a failed fix is retried once.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.event.LocationResultEvent;
import com.welbetec.kiki.model.OnLimitClickListener;
import com.welbetec.kiki.contract.ActionView;
import com.welbetec.kiki.contract.LocationView;
import com.welbetec.kiki.presenter.LocationPresenter;
import com.welbetec.kiki.presenter.UpdateLocationPresenter;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.ThrottledClickListener;
import com.welbetec.kiki.view.activity.RecordVideoActivity;
import com.welbetec.kiki.view.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 * @ClassName: com.welbetec.kiki.view.fragment.HomeFragment
 */
public class HomeFragment extends BaseFragment implements ActionView, LocationView, OnLimitClickListener {

    /**
     * Pages in tab order; onPageSelected looks up the selected page here by position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Titles in the same order as fragments, so index i labels page i.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private LinearLayout locationBar;
    private LocationPresenter homePresenter;
    private TabLayout tabLayout;
    private ImageView addButton;
    private TextView locationText;
    private ViewPager viewPager;
    private RecommendDetailFragment recommendFragment;
    private FocusFragment friendFragment;
    /**
     * The page currently selected, tracked so onHiddenChanged only touches playback when the focus
     * page is the one on screen.
     */
    private Fragment currentFragment;
    private View dividerView;
    /**
     * Receives the coordinates from onLocationLoaded; LocationPresenter only produces them.
     */
    private UpdateLocationPresenter locationPresenter;
    /**
     * Created on the first record tap and then reused; the video-type extra is overwritten on
     * every tap.
     */
    private Bundle recordBundle;
    /**
     * Guards onLocationError so only the first failure in a row triggers a restart; it is cleared
     * in onStart and on a successful fix.
     */
    private boolean locationRetried;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
        setupTabs();
    }

    private void initViews(View view) {
        // pageLayout is not declared here, so it is inherited from BaseFragment.
        pageLayout.setTitleLayout(R.layout.main_home_title_view_layout);
        pageLayout.setTitleBackgroundColor(getContext(), R.color.white);
        pageLayout.setImmersive(getContext(), true);

        tabLayout = view.findViewById(R.id.home_tab_layout);
        addButton = view.findViewById(R.id.iv_add);
        dividerView = view.findViewById(R.id.divider_lin);
        locationBar = view.findViewById(R.id.layout_open_location);
        locationText = view.findViewById(R.id.tv_open_location_now);
        viewPager = view.findViewById(R.id.home_view_pager);
        // Both presenters take this fragment as their callback target.
        homePresenter = new LocationPresenter(getContext(), this);
        locationPresenter = new UpdateLocationPresenter(getContext(), this);

    }

    private void setListeners() {
        // Each view gets its own ThrottledClickListener wrapping this fragment, and taps reach
        // onClick below through that wrapper.
        addButton.setOnClickListener(new ThrottledClickListener(this));
        locationText.setOnClickListener(new ThrottledClickListener(this));
    }

    /**
     * 设置TabLayout
     */
    private void setupTabs() {
        recommendFragment = new RecommendDetailFragment();
        friendFragment = new FocusFragment();
        fragments.add(recommendFragment);
        fragments.add(friendFragment);
        tabTitles.add(getString(R.string.recommend));
        tabTitles.add(getString(R.string.friend));

        // The child fragment manager ties the pages to this fragment rather than to the activity.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);

        // setupWithViewPager creates one tab per adapter page, so it must run before
        // bindTabTitles, which reads those tabs back with getTabAt.
        tabLayout.setupWithViewPager(viewPager);
        bindTabTitles(adapter, tabTitles);
        // The recommend page is page 0 and shows first, so the flag starts false and
        // currentFragment starts at recommendFragment.
        MyApplication.focusPageShowing = false;
        currentFragment = recommendFragment;

        // Added after bindTabTitles has styled the first tabs, these callbacks restyle a tab
        // whenever the selection changes; they expect every tab to carry the custom view set in
        // bindTabTitles.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                View divider = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                updateTabStyle(true, textView, divider);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                View divider = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                updateTabStyle(false, textView, divider);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // focusPageShowing is true while the focus page is showing. Leaving the focus page
                // pauses its playback.
                currentFragment = fragments.get(position);
                // Only friendFragment is touched either way: selecting it starts its first item
                // playing, and selecting any other page pauses it.
                if (currentFragment instanceof FocusFragment) {
                    MyApplication.focusPageShowing = true;
                    friendFragment.autoPlayFirst();
                } else {
                    MyApplication.focusPageShowing = false;
                    friendFragment.pausePlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * A selected tab uses 20sp dark text with the indicator shown; an unselected tab uses 16sp
     * grey text with the indicator gone.
     */
    private void updateTabStyle(boolean selected, TextView textView, View divider) {
        if (selected) {
            textView.setTextSize(20.0f);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2E2E2E));
            divider.setVisibility(View.VISIBLE);
        } else {
            textView.setTextSize(16.0f);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_8B8B8B));
            divider.setVisibility(View.GONE);
        }
    }

    private void bindTabTitles(FragmentListPagerAdapter adapter, ArrayList<String> tabTitles) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Replaces the default tab view with the custom layout; a tab that ends up without
                // a custom view is skipped.
                tab.setCustomView(R.layout.home_cust_tab_layout_item);
                if (tab.getCustomView() != null) {
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    View divider = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                    // A null title leaves the layout's own text in place.
                    if (null != tabTitles.get(i)) {
                        textView.setText(tabTitles.get(i));
                    }
                    // Styles each tab by its current selection, so the first tab starts in the
                    // selected style before any listener exists.
                    boolean isSelected = tab.isSelected();
                    updateTabStyle(isSelected, textView, divider);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases arrive through the throttled wrappers set in setListeners.
        switch (v.getId()) {
            case R.id.iv_add://拍摄按钮
                // The recorder opens only once the record permission is granted; a denial does
                // nothing.
                PermissionUtils.requestRecordPermission(getContext(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (recordBundle == null) {
                            recordBundle = new Bundle();
                        }
                        recordBundle.putString("record_video_type", "type_normal_video");
                        Intent intent = new Intent(getActivity(), RecordVideoActivity.class);
                        intent.putExtras(recordBundle);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onDenied() {

                    }
                });

                break;
            case R.id.tv_open_location_now:
                DeviceUtil.openLocationSettings(getContext());
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("isVisibleToUser:" + isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes can arrive before setupTabs has set these fields, and then nothing
        // happens.
        if (currentFragment == null || friendFragment == null) {
            return;
        }
        // Only when the focus page is current does hiding or showing this fragment change the flag
        // and playback.
        if(currentFragment == friendFragment){
            MyApplication.focusPageShowing = !hidden;
            if (hidden) {
                friendFragment.pausePlayback();
            } else {
                friendFragment.resumePlayback();
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start gives location one fresh retry.
        locationRetried = false;
        // In debug mode a grant only hides the bar and never starts location, and a denial shows
        // the bar and also posts LocationResultEvent; outside debug mode a denial shows the bar
        // without posting.
        if (!MyApplication.isDebugMode) {
            PermissionUtils.requestLocationPermission(getContext(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    locationBar.setVisibility(View.GONE);
                    // startLocation gets true here, and onLocationError restarts with the same
                    // argument.
                    homePresenter.startLocation(true);
                }

                @Override
                public void onDenied() {
                    locationBar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            PermissionUtils.requestLocationPermission(getContext(), new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    locationBar.setVisibility(View.GONE);
                }

                @Override
                public void onDenied() {
                    locationBar.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new LocationResultEvent());
                }
            });
        }
    }

    @Override
    public void release() {
        // The null checks cover release running before initViews has created the presenters.
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
        if (locationPresenter != null) {
            locationPresenter.onDestroy();
        }
    }

    @Override
    public void onLocationLoaded(AMapLocation location) {
        locationRetried = false;
        // A fix resets the retry guard so a later failure can retry again; the arguments go
        // longitude first, then latitude.
        locationPresenter.updateLocation(location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onLocationError() {
        // An error restarts location with the same argument once, until the next start or a
        // successful fix.
        if (!locationRetried) {
            // Example: the first error sets the guard and restarts; if that restart also fails,
            // the guard is already set and nothing more happens until onStart or onLocationLoaded
            // clears it.
            locationRetried = true;
            homePresenter.startLocation(true);
        }
    }

    @Override
    public void onAction() {
        // Posts LocationResultEvent each time the ActionView callback arrives, the same event the
        // debug-mode denial in onStart posts.
        EventBus.getDefault().post(new LocationResultEvent());
    }


}
