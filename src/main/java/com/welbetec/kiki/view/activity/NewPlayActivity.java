/*
 * Full-screen player with two ViewPager pages: the video list and a profile page. It starts from a
 * notification or from a video list. When the caller passed a view, the cover of the starting
 * video is loaded, sized to screen width, and the pager zooms in from the view's bounds, and a
 * back press can zoom out again. Page changes pause or resume playback through a delayed handler
 * message. Actions the fragments report through onLog move between pages or forward like changes
 * to the static ProgressCallback given to start().
 */
package com.welbetec.kiki.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.LogCallback;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.NotificationModel;
import com.welbetec.kiki.bean.VideoListbean;
import com.welbetec.kiki.bean.ZoomInfo;
import com.welbetec.kiki.event.IndexEvent;
import com.welbetec.kiki.util.ViewAnimations;
import com.welbetec.kiki.view.fragment.PlayVideoListFragment;
import com.welbetec.kiki.view.fragment.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPlayActivity extends BaseActivity implements LogCallback {

    private static final String EXTRA_ZOOM_INFO = "extra_zoom_info";

    private VideoListbean videoListData;
    private NotificationModel notificationModel;
    private int dataType;

    /**
     * Bounds of the launching view, present only when start() got a non-null view; both zoom
     * animations use it.
     */
    ZoomInfo zoomInfo;
    public ViewPager viewPager;
    private PlayVideoListFragment listFragment;
    private ProfileFragment myDataFragment;
    private List<Fragment> pageFragments = new ArrayList<>();
    /**
     * True while page 0, the list, is selected; pageSwitchHandler reads it when its delayed
     * message arrives.
     */
    public boolean isFirstPage = true;
    private View rootView;
    /**
     * Static so start() can store it before the activity exists. Every instance shares it, each
     * start() call overwrites it, and startWithNotification leaves the previous value in place.
     */
    private static ProgressCallback callback;

    @Override
    protected int getLayoutResId() {
        // Sets keep-screen-on on the window as a side effect of supplying the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_video_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoListData = getIntent().getParcelableExtra("list_data");
        notificationModel = getIntent().getParcelableExtra("notify_model");
        dataType = getIntent().getIntExtra("data_type", 0);
        zoomInfo = getIntent().getParcelableExtra(EXTRA_ZOOM_INFO);
        rootView = findViewById(android.R.id.content);

        viewPager = (ViewPager) findViewById(R.id.avl_viewpager);

        listFragment = PlayVideoListFragment.newInstance();
        listFragment.setAnalyticsTracker(this);
        myDataFragment = new ProfileFragment("my_data", 0);
        myDataFragment.setListener(this);
        pageFragments.add(listFragment);
        pageFragments.add(myDataFragment);

        // Both fragments are created up front and kept in pageFragments, so getItem returns the
        // same instances each time.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }

            @Override
            public int getCount() {
                return pageFragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Launch modes are checked in this order. Zoom info with a list starts the cover zoom, and
        // the pager is made visible only once the cover is ready or fails to load. A notification,
        // or a list without zoom info, shows the pager at once.
        if (zoomInfo != null && videoListData != null) {
            listFragment.setVideoList(videoListData);
            // The cover used is the one at the list's current index.
            loadCoverAndShow(videoListData.getModels().get(videoListData.getIndex()));
        } else if (notificationModel != null) {
            viewPager.setVisibility(View.VISIBLE);
            listFragment.setNotification(notificationModel);
        } else if (videoListData != null) {
            viewPager.setVisibility(View.VISIBLE);
            listFragment.setVideoList(videoListData);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    isFirstPage = true;
                    // Each page change posts a message 300 ms later, and the handler reads
                    // isFirstPage only then. Rapid swipes therefore act on whichever page is
                    // selected when the message is delivered.
                    pageSwitchHandler.sendMessageDelayed(new Message(), 300);
                } else {
                    isFirstPage = false;
                    pageSwitchHandler.sendMessageDelayed(new Message(), 300);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadCoverAndShow(DynamicDetaisModel videoInfo) {
        Glide.with(this).load(videoInfo.coverUrl).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource,
                          com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                showCover(resource);
                startZoomInAnimation();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                viewPager.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showCover(Bitmap resource) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Height keeps the bitmap's aspect ratio at full screen width. Example: a 720x1280 cover
        // on a 1080-pixel-wide screen gives 1080 * (1280 / 720) = 1920.
        int scaledHeight = (int) (screenWidth * (resource.getHeight() * 1.0f / resource.getWidth()));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = screenWidth;
        params.height = scaledHeight;
        // Changes the pager's existing params in place; the end of the zoom-in replaces them with
        // MATCH_PARENT.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void startZoomInAnimation() {
        ViewAnimations.animateZoomIn(zoomInfo, viewPager, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the zoom the pager fills its parent instead of the cover-sized box.
                viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void startZoomOutAnimation() {
        // Without zoom info the activity finishes at once; with it, finish waits for the zoom-out
        // to end.
        if (zoomInfo != null) {
            ViewAnimations.zoomFromRectNow(zoomInfo, viewPager, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    public static void startWithNotification(Context context, NotificationModel notificationModel) {
        Intent intent = new Intent(context, NewPlayActivity.class);
        intent.putExtra("notify_model", notificationModel);
        context.startActivity(intent);
    }

    public static void start(Context context, VideoListbean listData, View view, ProgressCallback progressCallback) {
        callback = progressCallback;
        Intent intent = new Intent(context, NewPlayActivity.class);
        intent.putExtra("list_data", listData);
        if (view != null) {
            intent.putExtra(EXTRA_ZOOM_INFO, ViewAnimations.getViewInfo(view));
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // On the list page, back zooms out only when the list reports that it is on its initial
        // item; otherwise normal back handling runs. On the profile page, back scrolls to the list
        // instead of leaving.
        if (viewPager.getCurrentItem() == 0) {
            if (listFragment.isCurrentInitial()) {
                startZoomOutAnimation();
            } else {
                super.onBackPressed();
            }
        } else {
            viewPager.arrowScroll(View.FOCUS_LEFT);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cancels the exit transition so no window animation plays after the zoom-out.
        overridePendingTransition(0, 0);
    }

    // resumes or pauses the video list depending on the selected page
    @SuppressLint("HandlerLeak")
    public Handler pageSwitchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFirstPage) {
                listFragment.resumePlayer();
            } else {
                listFragment.pausePlayer();
            }

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoItemChangeEvent(IndexEvent indexEvent) {
        // Keeps the profile page on the author of the video now playing.
        myDataFragment.refreshUser(indexEvent.index);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onLog(String method, String... args) {
        // Fragments report actions by name with string arguments, which are parsed as integers.
        // goto_profile passes args[0] to refreshUser, and the two like actions pass dynamic id,
        // position and like state in the order onLikeChanged expects. Other names do nothing.
        switch (method) {
            case "goto_profile":
                viewPager.arrowScroll(View.FOCUS_RIGHT);
                myDataFragment.refreshUser(Integer.parseInt(args[0]));
                break;
            case "goto_playfragment":
                viewPager.arrowScroll(View.FOCUS_LEFT);
                break;
            case "dis_like_dynamic":
            case "like_dynamic":
                Log.e("OnFragmentAction",(callback==null)+"");
                if (callback != null)
                    callback.onLikeChanged(Integer.parseInt(args[0]),Integer.parseInt(args[1]),Integer.parseInt(args[2]));
                break;
        }
    }
}
