/*
 * Full-screen pager that plays a list of video items on page 0 and shows a profile page on page 1.
 * A caller opens it through start(), which packs the list, the chosen index, the item's id, a more
 * flag and an optional zoom origin into the Intent, and keeps the progress callback in a static
 * field until onDestroy. onCreate unpacks these and initViews builds the two fragments and the
 * pager. When a zoom origin was given, the cover image is loaded first, the pager is sized to it
 * and zoomed in from the origin. Back on the video page zooms out and finishes. Event-bus events
 * move the pager and refresh the profile for the current item.
 */
package com.welbetec.kiki.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.LogCallback;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.ZoomInfo;
import com.welbetec.kiki.event.IndexEvent;
import com.welbetec.kiki.event.SizeEvent;
import com.welbetec.kiki.util.ViewAnimations;
import com.welbetec.kiki.view.fragment.PlayVideoListFragment2;
import com.welbetec.kiki.view.fragment.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListPlayActivity extends BaseActivity {

    /**
     * Held statically because a callback cannot travel in the Intent; set by start() and cleared
     * in onDestroy.
     */
    private static ProgressCallback sCallback;
    private static String EXTRA_DYNAMIC_ID = "DYNAMIC_ID";
    private static String EXTRA_DYNAMIC_DATA = "DYNAMIC_DATA";
    private static String EXTRA_IS_MORE = "IS_MORE";
    private static String EXTRA_DYNAMIC_INDEX = "DYNAMIC_INDEX";
    private static final String EXTRA_FEED_ITEM = "extra_feed_item";
    private static final String EXTRA_ZOOM_INFO = "extra_zoom_info";
    ZoomInfo zoomInfo;
    private ArrayList<DynamicDetaisModel> dynamicList;
    public ViewPager viewPager;
    private PlayVideoListFragment2 videoFragment;
    private ProfileFragment myDataFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private View contentView;
    private int dynamicIndex = 0;
    private int dynamicId = 0;
    private boolean isMore;
    public boolean isFirstPage = true;

    /**
     * The context must be an Activity and models an ArrayList, since both are cast, and index must
     * be valid in models because the item id is read from it. A null zoomView just omits the zoom
     * extra, which later skips the cover load and enter animation.
     */
    public static void start(Context context, int index, List<DynamicDetaisModel> models, View zoomView, boolean isMore, ProgressCallback progressCallback) {
        sCallback = progressCallback;
        Intent intent = new Intent(context, VideoListPlayActivity.class);
        if (zoomView != null) {
            intent.putExtra(EXTRA_ZOOM_INFO, ViewAnimations.getViewInfo(zoomView));
        }
        intent.putExtra(EXTRA_DYNAMIC_ID, models.get(index).dynamicId);
        intent.putExtra(EXTRA_DYNAMIC_DATA, (ArrayList<DynamicDetaisModel>) models);
        intent.putExtra(EXTRA_DYNAMIC_INDEX, index);
        intent.putExtra(EXTRA_IS_MORE, isMore);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_list);
        isMore = getIntent().getBooleanExtra(EXTRA_IS_MORE, false);
        dynamicId = getIntent().getIntExtra(EXTRA_DYNAMIC_ID, 0);
        // Null when start() got no zoomView.
        zoomInfo = getIntent().getParcelableExtra(EXTRA_ZOOM_INFO);
        try {
            dynamicList = (ArrayList<DynamicDetaisModel>) getIntent().getSerializableExtra(EXTRA_DYNAMIC_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dynamicIndex = getIntent().getIntExtra(EXTRA_DYNAMIC_INDEX, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    private void initViews() {
        contentView = findViewById(android.R.id.content);
        viewPager = (ViewPager) findViewById(R.id.avl_viewpager);
        // Order of adds fixes the pages: position 0 is the video list, position 1 the profile.
        videoFragment = new PlayVideoListFragment2(dynamicList, dynamicId, sCallback, isMore, dynamicIndex);
        if (zoomInfo != null) {
            // The cover decides the pager's initial size and starts the enter animation once
            // loaded.
            loadCover(dynamicList.get(dynamicIndex));
        }
        myDataFragment = new ProfileFragment("my_data", 0);
        myDataFragment.setListener(new LogCallback() {
            @Override
            public void onLog(String key, String... args) {
                // Any log call from the profile page moves the pager back to the video page.
                viewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
        fragments.add(videoFragment);
        fragments.add(myDataFragment);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    isFirstPage = true;
                    // Both branches send the same delayed message; the handler reads isFirstPage
                    // only when it fires, so after quick swipes the page selected last decides
                    // whether playback resumes or pauses.
                    pageHandler.sendMessageDelayed(new Message(),300);
                } else {
                    isFirstPage = false;
                    pageHandler.sendMessageDelayed(new Message(),300);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // Resumes playback when the video page is shown, pauses it otherwise
    public Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFirstPage){
                videoFragment.resumePlayback();
            }else{
                videoFragment.pausePlayback();
            }
        }
    };

    private void loadCover(DynamicDetaisModel model) {
        // Runs asynchronously; sizing and animation happen only once the bitmap arrives.
        Glide.with(this).load(model.coverUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                adjustVideoSize(resource);
                playEnterAnimation();
            }
        });
    }

    @Override
    public void releaseResources() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollEvent(SizeEvent size) {
        // The event's value is used directly as the arrowScroll focus direction.
        viewPager.arrowScroll(size.size);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoItemChangeEvent(IndexEvent indexEvent) {
        // Keeps the profile page in step with the item now shown on the video page.
        myDataFragment.refreshUser(indexEvent.index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the caller's callback is not kept alive after this screen.
        sCallback = null;
    }

    private void adjustVideoSize(Bitmap bitmap) {
        final int imageWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the cover's aspect ratio at full screen width; a 640x360 cover on a
        // 1080-pixel-wide screen gives (int)(1080 * 0.5625) = 607 pixels high, truncated from
        // 607.5.
        final int scaledImageHeight = (int) (imageWidth * (bitmap.getHeight() * 1.0f / bitmap.getWidth()));
        // adjust bounds size
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = scaledImageHeight;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setVisibility(View.VISIBLE);
    }

    private void playEnterAnimation() {
        ViewAnimations.animateZoomIn(zoomInfo, viewPager, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Replaces the cover-sized, centred params with full-screen ones once the zoom has
                // ended.
                viewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void playExitAnimation() {
        ViewAnimations.zoomFromRectNow(zoomInfo, viewPager, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishing only after the zoom-out lets the animation finish on screen.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(viewPager.getCurrentItem()==0){
            // On the video page, the zoom-out runs only when the fragment reports its current
            // page; otherwise the default back handling closes the activity without it.
            if (videoFragment.isCurrentPage()) {
                playExitAnimation();
            }else {
                super.onBackPressed();
            }
        }else {
            // On the profile page, back returns to the video page instead of closing.
            viewPager.arrowScroll(View.FOCUS_LEFT);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Also suppresses the system close transition, covering both the zoom-out path and plain
        // back.
        overridePendingTransition(0, 0);
    }
}
