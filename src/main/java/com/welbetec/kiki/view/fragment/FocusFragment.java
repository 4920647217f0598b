/*
 * Shows a paged feed of followed users' videos with pull-to-refresh and load-more, and plays one
 * inline video at a time through a single TXVodPlayer. When scrolling settles, the scroll listener
 * picks the visible row with the largest video area and passes it to playVideoAt. That method
 * checks the view is fully shown before startVideoPlay rebinds the player, restores the previous
 * row and reports its watch progress. onPlayEvent drives each row's cover, loading and button
 * state and counts full passes, while onStop and video switches turn partial passes into
 * percentages for WatchStatisticsPresenter. Presenter callbacks and EventBus events update like
 * and comment counts in feedList, and a weakly held call-state listener mutes the player during
 * phone calls.
 */
package com.welbetec.kiki.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.FollowVideoListBean;
import com.welbetec.kiki.bean.FollowVideoListInfo;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.cptr.PtrClassicFrameLayout;
import com.welbetec.kiki.cptr.PtrFrame;
import com.welbetec.kiki.cptr.PtrRefreshHandler;
import com.welbetec.kiki.event.ModeEvent;
import com.welbetec.kiki.contract.CountView;
import com.welbetec.kiki.contract.FollowVideoView;
import com.welbetec.kiki.presenter.DynamicLikePresenter;
import com.welbetec.kiki.presenter.FollowVideoPresenter;
import com.welbetec.kiki.presenter.WatchStatisticsPresenter;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.ViewVisibilityUtils;
import com.welbetec.kiki.view.activity.LabelMainActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;
import com.welbetec.kiki.view.adapter.NowFocusAdapter;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注Fragment
 */

public class FocusFragment extends BaseFragment implements
        ProgressCallback, CountView, FollowVideoView, ITXVodPlayListener {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private NowFocusAdapter adapter;
    /**
     * Same list instance the adapter is built with in setupViews; each clear or addAll here is
     * paired with a notify call so the RecyclerView sees the change. Positions used throughout
     * this class are indexes into it.
     */
    private ArrayList<FollowVideoListInfo> feedList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private DynamicLikePresenter likePresenter;
    private FollowVideoPresenter focusListPresenter;
    private View emptyView;
    /**
     * One player is shared by every row; startVideoPlay moves it between rows by rebinding its
     * view, so only one row plays at a time.
     */
    private TXVodPlayer vodPlayer = null;
    private TXVodPlayConfig vodConfig = null;
    /**
     * Video view the player is currently bound to. startVideoPlay compares against it to tell a
     * new row from resuming the same one, and the post-refresh replay sets it to null to force a
     * fresh start.
     */
    private TXCloudVideoView currentVideoView;

    /**
     * Adapter position of the first visible row, recomputed when scrolling settles; it is added to
     * the child index of the largest video to get the position to play.
     */
    public int firstVisiblePos = 0;
    /**
     * 最后一个可视的ITEM
     */
    public int lastVisiblePos;
    /**
     * 可视的ITEM的个数
     */
    public int visibleCount;
    /**
     * 视频总时长
     */
    private int videoDuration;
    /**
     * 视频播放进度
     */
    private int playProgress;

    /**
     * 视频累计播放进度
     */
    private int watchedProgress;
    /**
     * 当前显示的view
     */
    private View currentItemView;
    /**
     * 最后一次显示的view
     */
    private View lastItemView;

    /**
     * 最大曝光面积及其view的Position
     */
    private int maxVisibleArea = 0, maxAreaPos = 0;

    /**
     * Shared alpha sets used by crossFade: hide goes from 1.0 to 0.8 and show from 0.8 to 1.0,
     * each over 500 ms and holding its end value.
     */
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    /**
     * Position of the row last played or clicked; the play/pause button compares against it, and
     * onLikeChanged writes to this row.
     */
    private int selectedPos = 0;

    private String currentVideoUrl = "";
    /**
     * 观看统计上报用的动态id
     */
    private Integer currentDynamicId;
    private WatchStatisticsPresenter watchProgressPresenter;
    /**
     * Next page to request, starting at 1; onFollowVideosLoaded advances it only when more pages
     * remain, and a pull-to-refresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Stays true until the first automatic play of row 0 runs, so autoPlayFirst starts row 0 only
     * once and otherwise just resumes.
     */
    private boolean firstLoad = true;
    /**
     * Set by pull-to-refresh and cleared by a load-more request or after the delayed replay of row
     * 0; onFollowVideosLoaded reads it to restart playback at the top of the new list.
     */
    private boolean refreshing = false;
    /**
     * 来电状态变更监听
     */
    private PhoneStateListener callStateListener = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: setupViews creates the player and adapter that initRecyclerListeners
        // attaches to and that registerCallListener wraps in its weak reference.
        View view = inflater.inflate(R.layout.fragment_focus, container, false);
        setupViews(view);
        initRecyclerListeners();
        registerCallListener();
        return view;

    }

    /**
     * 页面
     *
     * @param view 视图
     */
    private void setupViews(View view) {
        // Registered here and unregistered in release; this is what lets onMessageEvent receive
        // comment-count changes.
        EventBus.getDefault().register(this);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_focus);
        recyclerView = (RecyclerView) view.findViewById(R.id.rclv_focus);
        initVodPlayer();
        adapter = new NowFocusAdapter(feedList);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_releation_ship_list, null);
        TextView describleTv = (TextView) emptyView.findViewById(R.id.tv_describle);
        describleTv.setText(R.string.empty_friend_list);
        focusListPresenter = new FollowVideoPresenter(getContext(), this);
        // The first page is requested as soon as the views exist; results arrive in
        // onFollowVideosLoaded or onFollowVideosError.
        focusListPresenter.loadFollowVideos(pageNum, pageSize);
        likePresenter = new DynamicLikePresenter(getContext(), this);

        refreshLayout.setPullToRefresh(true);
        refreshLayout.setEnabled(true);
        // A pull marks the load as a refresh and restarts from page 1; onFollowVideosLoaded then
        // clears the old rows before adding the new ones.
        refreshLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                refreshing = true;
                pageNum = 1;
                focusListPresenter.loadFollowVideos(pageNum, pageSize);

            }
        });
        watchProgressPresenter = new WatchStatisticsPresenter(getContext());
        showAnimation = new AnimationSet(true);
        AlphaAnimation sa = new AlphaAnimation(0.8f, 1.0f);
        sa.setFillAfter(true);
        sa.setDuration(500);
        showAnimation.addAnimation(sa);

        hideAnimation = new AnimationSet(true);
        AlphaAnimation sha = new AlphaAnimation(1.0f, 0.8f);
        sha.setFillAfter(true);
        sha.setDuration(500);
        hideAnimation.addAnimation(sha);
    }

    /**
     * 初始化视频播放
     */
    private void initVodPlayer() {
        // Renders into whichever TXCloudVideoView startVideoPlay binds, and reports player events
        // to onPlayEvent with this fragment as its listener.
        vodPlayer = new TXVodPlayer(getContext());
        vodPlayer.setRenderRotation(0);
        vodPlayer.setRenderMode(1);
        vodPlayer.setVodListener(this);
        vodConfig = new TXVodPlayConfig();
        // Cached video data goes to a txcache folder on external storage, keeping up to 5 items.
        vodConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        vodConfig.setMaxCacheItems(5);
        vodPlayer.setConfig(vodConfig);

    }

    /**
     * 初始化监听器
     */
    private void initRecyclerListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The row to play is chosen only once scrolling has stopped, so a fling does not
                // start and stop videos along the way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                    // visibleCount is one less than the number of visible rows, so the inclusive
                    // loop below still visits every visible child; e.g. first 3 and last 5 give 2,
                    // covering children 0, 1 and 2.
                    visibleCount = lastVisiblePos - firstVisiblePos;
                    maxVisibleArea = 0;
                    for (int i = 0; i <= visibleCount; i++) {
                        if (layoutManager != null && layoutManager.getChildAt(i) != null) {
                            if (layoutManager.getChildAt(i).findViewById(R.id.video_view) != null) {
                                int visibleArea = ViewVisibilityUtils.getVisibleArea((TXCloudVideoView) layoutManager.getChildAt(i).findViewById(R.id.video_view));
                                // With <= a tie goes to the later child, e.g. areas 100, 400, 400
                                // pick child 2 and play position first+2. If no child holds a
                                // video view, maxAreaPos keeps its previous value.
                                if (maxVisibleArea <= visibleArea) {
                                    maxAreaPos = i;
                                    maxVisibleArea = visibleArea;
                                }
                            }

                        }
                    }
                    // playVideoAt still refuses the chosen row if its video is not fully shown or
                    // is overlapped.
                    playVideoAt(FocusFragment.this.recyclerView, firstVisiblePos + maxAreaPos);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Load-more clears the refresh flag so finishing this page does not jump playback back to
        // row 0; it is skipped while a pull-to-refresh is already loading.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!refreshLayout.isRefreshing()) {
                    refreshing = false;
                    focusListPresenter.loadFollowVideos(pageNum, pageSize);
                }
            }
        }, recyclerView);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before opening the player screen so that onLikeChanged later updates
                // this row.
                selectedPos = position;

                List<DynamicDetaisModel> dynamicDetaisModels = new ArrayList<DynamicDetaisModel>();
                dynamicDetaisModels.add(FocusFragment.this.adapter.getItem(position));
                // Only the clicked item is passed, together with its cover view and this fragment.
                VideoListPlayActivity.start(getContext(), 0, dynamicDetaisModels,
                        FocusFragment.this.adapter.getViewByPosition(position, R.id.sdv_cover),
                        false, FocusFragment.this);
                // The inline player is paused while the other screen plays, and the row's button
                // goes back to the play icon with the loading view hidden.
                if (vodPlayer.isPlaying()) {
                    vodPlayer.pause();
                }
                // 尚未播放过任何视频时没有当前item视图
                if (currentItemView != null) {
                    ((ImageView) currentItemView.findViewById(R.id.oprion_img)).setImageResource(R.drawable.icon_play);
                    currentItemView.findViewById(R.id.avi).setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_comment_num:
                        FocusCommentDialog dialog = new FocusCommentDialog();
                        Bundle args = new Bundle();
                        // The dialog gets the row's ids, cover and current comment count plus its
                        // list position; onMessageEvent later adjusts counts by a list index
                        // carried in the event.
                        args.putInt("dynamicId", feedList.get(position).dynamicId);
                        args.putString("videoCover", feedList.get(position).coverUrl);
                        args.putInt("dynamicUserId", feedList.get(position).userId);
                        args.putInt("commentCount", feedList.get(position).commentCount);
                        args.putInt("focusListPos", position);
                        dialog.setArguments(args);
                        dialog.show(FocusFragment.this.getActivity().getSupportFragmentManager(), "dialog");
                        break;
                    case R.id.sdv_avator:
                        ProfileActivity.start(
                                getContext(),
                                FocusFragment.this.adapter.getData().get(position).userId, "my_data");

                        break;
                    case R.id.layout_like_state:
                        // The size check skips positions past the end of feedList. likeState 1
                        // unlikes and any other value likes; position travels with the request,
                        // and onCountIncreased or onCountDecreased update the row by the index
                        // they receive.
                        if (feedList != null && feedList.size() > position) {
                            FollowVideoListInfo itemInfo = feedList.get(position);
                            if (itemInfo.likeState == 1) {
                                likePresenter.deleteLike(itemInfo.dynamicId, itemInfo.userId, position);
                            } else {
                                likePresenter.insertLike(itemInfo.dynamicId, itemInfo.userId, position);
                            }
                        }
                        break;
                    case R.id.label_des:
                        // Only rows that have a label name open the label page.
                        if (!TextUtils.isEmpty(FocusFragment.this.adapter.getData().get(position).dynamicLabelName)) {
                            LabelInfo bean = new LabelInfo();
                            bean.setLabelName(FocusFragment.this.adapter.getData().get(position).dynamicLabelName);
                            bean.setLabelId(FocusFragment.this.adapter.getData().get(position).getLabelId());
                            LabelMainActivity.start(getContext(), bean);
                        }
                        break;
                    case R.id.oprion_img:
                        // Tapping the playing row's button pauses it; tapping it while paused, or
                        // tapping another row's button, goes through playVideoAt, which either
                        // resumes or switches.
                        if (selectedPos == position) {
                            if (vodPlayer.isPlaying()) {
                                //观影时长
                                vodPlayer.pause();
                                ((ImageView) currentItemView.findViewById(R.id.oprion_img)).setImageResource(R.drawable.icon_play);
                            } else {
                                playVideoAt(recyclerView, position);
                            }
                        } else {
                            playVideoAt(recyclerView, position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 播放指定pos的视频
     *
     * @param recyclerView 列表视图
     * @param pos          指定位置
     */
    public void playVideoAt(RecyclerView recyclerView, int pos) {
        // Does nothing for positions past the list end or rows not currently laid out, since
        // findViewByPosition returns null for those.
        if (feedList != null && feedList.size() > pos) {
            View root = recyclerView.getLayoutManager().findViewByPosition(pos);
            if (root != null) {
                TXCloudVideoView videoView = (TXCloudVideoView) root.findViewById(R.id.video_view);
                // isVideoViewVisible returns true when the view is cut off or covered, so play
                // starts only for a fully shown, uncovered video.
                if (!isVideoViewVisible(videoView)) {
                    Log.e("播放", isVideoViewVisible(videoView) + "!" + pos);
                    String videoUrl = feedList.get(pos).videoUrl;
                    selectedPos = pos;
                    currentVideoUrl = videoUrl;
                    startVideoPlay(videoView, currentVideoUrl, root);
                    // Set only after startVideoPlay returns, so the progress report it makes for
                    // the previous video still uses the previous video's id; moving this line
                    // earlier would credit the new video.
                    currentDynamicId = feedList.get(pos).dynamicId;
                } else {
                    Log.e("播放_", isVideoViewVisible(videoView) + "!" + pos);
                }
            }
        }
    }

    /**
     * 视频播放监听
     *
     * @param player 视频player
     * @param event  事件类型
     * @param param  传导参数
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // At the end of playback the icon switches to play and resume is called on the player.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {//视频播放结束
            ((ImageView) currentItemView.findViewById(R.id.oprion_img)).setImageResource(R.drawable.icon_play);
            resumeVodPlayer();
        } else if (event == 2007) {//视频播放loading
            currentItemView.findViewById(R.id.oprion_img).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.avi).setVisibility(View.VISIBLE);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//视频开始播放
            // Once frames are playing, the cover fades out and the video fades in, and the button
            // shows the stop icon.
            crossFade(currentItemView.findViewById(R.id.sdv_cover),
                    currentItemView.findViewById(R.id.video_view));
            currentItemView.findViewById(R.id.oprion_img).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.avi).setVisibility(View.GONE);
            ((ImageView) currentItemView.findViewById(R.id.oprion_img)).setImageResource(R.drawable.icon_stop);

        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {//视频播放器广播视频播放进度
            videoDuration = param.getInt("EVT_PLAY_DURATION");
            playProgress = param.getInt("EVT_PLAY_PROGRESS");
            // A progress value that is a nonzero multiple of the duration counts one full pass as
            // 100 percent, e.g. duration 30 and progress 30 adds 100. Partial passes are added
            // only when the video changes or onStop runs.
            if (playProgress != 0 && videoDuration != 0 && playProgress % videoDuration == 0) {
                watchedProgress += 100;
                playProgress = 0;
            }
        }
    }

    /**
     * 界面切换动画
     *
     * @param fadeOut 淡出框
     * @param fadeIn  淡入框
     */
    private void crossFade(View fadeOut, View fadeIn) {

        // The two AnimationSet fields are shared, so each call replaces their listeners and only
        // the latest pair of views reacts to them.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fadeIn.startAnimation(showAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cover is removed when its fade ends; startVideoPlay makes it visible again
                // when the player moves to another row.
                fadeOut.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeOut.startAnimation(hideAnimation);


        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeIn.startAnimation(showAnimation);
    }

    /**
     * 重播视频
     */
    private void resumeVodPlayer() {
        // The null check matters because onDestroy sets the player to null.
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    /**
     * 开始播放
     *
     * @param videoView 播放view
     * @param videoUrl  视频链接
     * @param itemView  item视图
     */
    private void startVideoPlay(TXCloudVideoView videoView, String videoUrl, View itemView) {
        if (vodPlayer != null) {
            // A different, non-null view means a new row: the player is rebound and the previous
            // row restored. Otherwise, including when the view is null, the current video is
            // resumed.
            if (videoView != null && currentVideoView != videoView) {
                vodPlayer.setPlayerView(videoView);
                if (currentItemView != null) {
                    // The previous row shows its cover again and hides its video view, so only one
                    // row displays the video.
                    lastItemView = currentItemView;
                    lastItemView.findViewById(R.id.sdv_cover).setVisibility(View.VISIBLE);
                    lastItemView.findViewById(R.id.video_view).setVisibility(View.GONE);
                    ((ImageView) currentItemView.findViewById(R.id.oprion_img)).setImageResource(R.drawable.icon_play);
                }
                currentItemView = itemView;
                // The button stays hidden until PLAY_BEGIN in onPlayEvent shows it again.
                currentItemView.findViewById(R.id.oprion_img).setVisibility(View.GONE);
                vodPlayer.startPlay(videoUrl);
                if (currentVideoView != null) {
                    // Reports the previous video before resetting: completed passes already in
                    // watchedProgress plus the partial one, e.g. 100 from one full pass and 12 of
                    // 30 give 100 + 1200/30 = 140. This is skipped on the first play and when no
                    // progress event arrived.
                    if (videoDuration != 0) {
                        watchedProgress += playProgress * 100 / videoDuration;
                        watchProgressPresenter.reportWatchStatistics(currentDynamicId, watchedProgress);
                    }
                }
                // The counters restart for the new video, and PLAY_PROGRESS events refill them.
                watchedProgress = 0;
                playProgress = 0;
                videoDuration = 0;
                currentVideoView = videoView;
            } else {
                // Same view as before, so playback continues from where it was paused.
                vodPlayer.resume();
                ((ImageView) currentItemView.findViewById(R.id.oprion_img)).setImageResource(R.drawable.icon_stop);
            }
        }
    }


    /**
     * 当前Fragment是否可见状态变为“可见”
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("hidden-->onResume" + MyApplication.focusPageShowing);
        // The shared MyApplication.focusPageShowing flag, not the resume itself, decides between
        // playing and pausing.
        if (MyApplication.focusPageShowing) {
            resumePlayback();
        } else {
            pausePlayback();
        }

    }

    /**
     * 自动播放第一个视频
     */
    public void autoPlayFirst() {
        // Row 0 is played once, for the first load that has items. playVideoAt skips rows that
        // findViewByPosition cannot find, so the call waits 300 ms instead of running at once.
        if (feedList.size() > 0 && firstLoad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoAt(recyclerView, 0);
                    firstLoad = false;
                }
            }, 300);
        } else {
            resumePlayback();
        }
    }

    /**
     * 恢复视频
     */
    public void resumePlayback() {
        // Both the view and the player are resumed; either may be null before the first play or
        // after onDestroy.
        if (currentVideoView != null) {
            currentVideoView.onResume();
        }
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    /**
     * 当前Fragment是否可见状态变为“不可见”
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * 暂停视频
     */
    public void pausePlayback() {
        if (currentVideoView != null) {
            currentVideoView.onPause();
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    /**
     * 上报当前视频的观看进度
     */
    @Override
    public void onStop() {
        super.onStop();
        // Flushes the partial pass of the current video when the fragment stops, e.g. progress 15
        // of 60 adds 25 percent. It then zeroes the counters so a later startVideoPlay does not
        // add the same pass again.
        if (videoDuration != 0) {
            watchedProgress += playProgress * 100 / videoDuration;
            watchProgressPresenter.reportWatchStatistics(currentDynamicId, watchedProgress);
            watchedProgress = 0;
            playProgress = 0;
            videoDuration = 0;
        }
    }

    /**
     * 当前Fragment销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed and cleared before the player is stopped and dropped; stopVideo
        // only stops a player that is still playing.
        if (currentVideoView != null) {
            currentVideoView.onDestroy();
            currentVideoView = null;
        }

        stopVideo(true);
        vodPlayer = null;

        // 移除来电监听
        if (callStateListener != null) {
            // Uses the application context as registerCallListener did; LISTEN_NONE detaches the
            // listener from the telephony service.
            TelephonyManager telephonyManager =
                    (TelephonyManager) getContext()
                            .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
    }

    /**
     * 释放presenter并注销EventBus
     */
    @Override
    public void release() {
        // Undoes what setupViews set up: the three presenters and the EventBus registration made
        // at its start.
        if (focusListPresenter != null) {
            focusListPresenter.onDestroy();
        }
        if (likePresenter != null) {
            likePresenter.onDestroy();
        }

        if (watchProgressPresenter != null) {
            watchProgressPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 停止视频
     *
     * @param clearLastFrame 是否清除最后一帧
     */
    protected void stopVideo(boolean clearLastFrame) {
        if ((vodPlayer != null) && vodPlayer.isPlaying()) {
            vodPlayer.stopPlay(clearLastFrame);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("hidden-->onHiddenChanged" + hidden);
        // Showing and hiding a fragment does not call onResume or onPause, so visibility changes
        // pause and resume playback here instead.
        if (!hidden) {
            resumePlayback();
        } else {
            pausePlayback();
        }

    }

    /**
     * 评论数变化事件
     *
     * @param modeEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModeEvent modeEvent) {
        // leftValue 1 adds a comment and any other value removes one. rightValue is used directly
        // as the feedList index, so an index past the list end throws.
        if (modeEvent.getLeftValue() == 1) {
            feedList.get(modeEvent.getRightValue()).commentCount++;
        } else {
            feedList.get(modeEvent.getRightValue()).commentCount--;
        }
        adapter.notifyItemChanged(modeEvent.getRightValue());

    }

    /**
     * 注册来电监听
     */
    private void registerCallListener() {
        // 来电时静音
        if (callStateListener == null) {
            // The listener is created once and holds the player only weakly, so its registration
            // with the telephony service does not keep the player reachable.
            callStateListener = new CallStateListener(vodPlayer);
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) getContext()
                        .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Registered through the application context and removed in onDestroy.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    public void setPlayerOpen(boolean loading) {
        //未使用
    }

    /**
     * 通话监听
     */
    static class CallStateListener extends PhoneStateListener {

        /**
         * get returns null once the player has been collected, and every case below checks for
         * that.
         */
        WeakReference<TXVodPlayer> playerRef;

        public CallStateListener(TXVodPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            TXVodPlayer player = playerRef.get();
            // A ringing phone and an active call both mute, and a return to idle unmutes; other
            // states leave the player as it is.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //通话结束
                    if (player != null) {
                        player.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //来电
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //通话中
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
            }

        }


    }

    /**
     * 关注视频查询失败
     */
    @Override
    public void onFollowVideosError() {
        // Ends the spinner and marks load-more as failed. refreshing stays set, so the next
        // successful load still restarts playback at row 0.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        adapter.loadMoreFail();
    }

    /**
     * 关注视频查询成功
     */
    @Override
    public void onFollowVideosLoaded(BaseBean<FollowVideoListBean> baseBean) {
        // A finished pull-to-refresh replaces the list rather than appending. The clear happens
        // before the success check, so a refresh that returns an error code leaves the list empty.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            feedList.clear();
            adapter.notifyDataSetChanged();
        }

        if (baseBean.code == AppConstants.defaultState && baseBean.data != null) {
            feedList.addAll(baseBean.data.dynamicListModels);
            // pageNum is the page just loaded; e.g. with 3 pages, loads of pages 1 and 2 advance
            // it to 2 and 3, and the load of page 3 ends load-more without advancing. An empty
            // final result shows the empty view.
            if (pageNum >= baseBean.data.pages) {
                if (feedList.size() == 0) {
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.notifyDataSetChanged();
                }
                adapter.loadMoreEnd();
            } else {
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
                pageNum++;
            }
        } else {
            adapter.loadMoreFail();
        }

        // After a refresh, the old view binding is cleared so that startVideoPlay treats row 0 as
        // a new row even if it gets the same view instance.
        if (refreshing) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pausePlayback();
                    currentVideoView = null;
                    playVideoAt(recyclerView, 0);
                    refreshing = false;
                    firstLoad = false;
                }
            }, 800);

        }
    }

    /**
     * 点赞成功
     */
    @Override
    public void onCountIncreased(int index) {
        // index is a feedList position; a like sets the state to 1 and raises the count by one.
        feedList.get(index).likeState = 1;
        feedList.get(index).likeCount++;
        adapter.notifyItemChanged(index);
    }

    /**
     * 取消点赞成功
     */
    @Override
    public void onCountDecreased(int index) {
        feedList.get(index).likeState = 0;
        feedList.get(index).likeCount--;
        adapter.notifyItemChanged(index);
    }

    /**
     * 未在刷新时加载下一页
     */
    @Override
    public void onLoadMore() {
        // Makes the same request as the adapter's load-more listener, but leaves refreshing
        // unchanged.
        if (!refreshLayout.isRefreshing()) {
            focusListPresenter.loadFollowVideos(pageNum, pageSize);
        }

    }

    /**
     * 点赞状态回调，更新当前选中的item
     *
     * @param check 点赞状态
     */
    @Override
    public void onLikeChanged(int pos, int index, int check) {
        // pos and index are not used; the change always goes to the row at selectedPos, and check
        // 1 adds a like while any other value removes one.
        FollowVideoListInfo currentVideoInfo = feedList.get(selectedPos);
        currentVideoInfo.likeState = check;
        if (currentVideoInfo.likeState == 1) {
            currentVideoInfo.likeCount++;
        } else {
            currentVideoInfo.likeCount--;
        }
        adapter.notifyItemChanged(selectedPos);
    }

    /**
     * 判断view是否未完整显示或被后面的兄弟控件遮挡，是则返回true
     */
    public boolean isVideoViewVisible(View view) {
        // Returns true when the view is not fully shown or is covered, and false when it is fully
        // visible; a null view returns false.
        if (view == null) {
            return false;
        }
        Rect actualPosition = new Rect();
        boolean isGlobalVisible = view.getGlobalVisibleRect(actualPosition);
        //筛选显示的核心控件
        boolean visible = isGlobalVisible && (actualPosition.bottom - actualPosition.top) >= view.getMeasuredHeight()
                && (actualPosition.right - actualPosition.left) >= view.getMeasuredWidth();
        if (!visible) {
            return true;
        }
        View current = view;
        // Walks up to the root. At each level a non-visible parent counts as hidden, and so does
        // any sibling after the current branch, which by default draws above it, whose visible
        // rect intersects the view's.
        while (current.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return true;
            }
            int start = indexOfChild(current, parent) + 1;
            for (int i = start; i < parent.getChildCount(); i++) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = parent.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (Rect.intersects(viewRect, otherViewRect)) {
                    return true;
                }

            }
            current = parent;
        }
        return false;
    }

    /**
     * Returns getChildCount when v is not a child, so the caller's loop starting one past it runs
     * no iterations.
     */
    private int indexOfChild(View v, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == v) {
                break;
            }
        }
        return index;
    }
}
