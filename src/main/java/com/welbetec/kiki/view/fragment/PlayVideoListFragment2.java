/*
 * Runs a full-screen video feed in which a RecyclerView snaps one item per swipe and a single
 * TXLivePlayer is moved onto the video view of whichever item the user settles on. Scroll-idle,
 * the first delayed autoplay, a freshly loaded list and a removed item all go through playAt.
 * playAt stops the old video, records currentPosition, currentItemView, currentVideoUrl and
 * currentModel, starts the new video and asks DynamicPresenter for danmaku and follow and chat
 * state. Presenter callbacks and EventBus subscribers then write counts and follow state back into
 * the adapter's models and the current item's views. The paused flag is shared by the tap
 * handlers, the lifecycle methods and PlayerListener so that looping and resuming respect a user
 * pause. onViewCreated must run first: it registers EventBus, binds the download service and
 * builds the views, presenters, player and adapter that every other method reads.
 */
package com.welbetec.kiki.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DynamicDetailCallback;
import com.welbetec.kiki.analytics.ProgressCallback;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.DanmakuBean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.event.CountEvent;
import com.welbetec.kiki.event.DynamicListEvent;
import com.welbetec.kiki.event.EmptyEventA;
import com.welbetec.kiki.event.EmptyEventG;
import com.welbetec.kiki.event.FollowEvent;
import com.welbetec.kiki.event.IndexEvent;
import com.welbetec.kiki.event.PositionEvent;
import com.welbetec.kiki.event.SizeEvent;
import com.welbetec.kiki.contract.CommentView;
import com.welbetec.kiki.contract.DynamicDetailView;
import com.welbetec.kiki.presenter.CommentDetailPresenter;
import com.welbetec.kiki.presenter.DeleteDynamicVideoPresenter;
import com.welbetec.kiki.presenter.DynamicPresenter;
import com.welbetec.kiki.player.GestureTouchListener;
import com.welbetec.kiki.service.VideoDownloadService;
import com.welbetec.kiki.service.VideoServiceConnection;
import com.welbetec.kiki.util.CommentPanel;
import com.welbetec.kiki.util.DanmakuManager;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.LabelMainActivity;
import com.welbetec.kiki.view.activity.VideoListPlayActivity;
import com.welbetec.kiki.view.adapter.PlayVideoListAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation silences the lint check for fragments that lack a plain no-argument constructor,
 * because everything this fragment needs arrives through its two constructors rather than through
 * an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class PlayVideoListFragment2 extends BaseFragment implements View.OnClickListener,
        GestureTouchListener.OnItemTouchListener, CommentView, DynamicDetailView, DanmakuManager.DanmakuListener {
    private static final int POLL_INTERVAL = 1000;
    private TextView fastInputView;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private PlayVideoListAdapter adapter;
    /**
     * Passed to every CommentPanel.getInstance call. It is -1 for a plain panel, 1 or 2 when the
     * panel opens from initialComment, and whatever value the last CountEvent carried.
     */
    private int commentMode;
    private TXLivePlayer player = null;
    private TXLivePlayConfig playConfig = null;
    private TXCloudVideoView videoView;
    /**
     * Index into the adapter data of the playing item. Many handlers read
     * adapter.getData().get(currentPosition), so it has to stay below the data size.
     */
    private int currentPosition = 0;
    /**
     * An empty value means nothing has been started yet. The resume paths check it so that
     * player.resume() and restarts only run once playAt has set a URL.
     */
    private String currentVideoUrl = "";
    private int pageNum = 0;
    /**
     * Set only when the initial item is autoplayed from a non-empty list. goBack and isCurrentPage
     * compare it with currentPosition to tell whether the user has swiped away from that item.
     */
    private int startPosition;
    private ProgressCallback listener = null;
    private int initialIndex = 0;
    private boolean loadMoreEnabled;
    private DynamicCommentModel initialComment;
    private int commentType;
    /**
     * userId is cached in initAdapter and later read by onQueueEmpty and onDetailRangeChanged.
     * pageIndex and pageSize are only sent with the first fetch, which happens when the
     * constructor list was empty.
     */
    private int userId, pageIndex = 1, pageSize = 20;
    /**
     * The laid-out row of the playing item. It is null until playAt finds a view, and playAt sets
     * it to null when the layout manager has no view for the requested position.
     */
    private View currentItemView;
    private CommentDetailPresenter commentPresenter;
    private DynamicPresenter dynamicPresenter;
    private DanmakuManager danmakuManager;
    private VideoServiceConnection downloadConnection;
    /**
     * Becomes true only when a playing video is paused by a tap, by pausePlayback or by onPause.
     * While it is true, PlayerListener does not loop the video and onResume calls resume instead
     * of restarting from the URL.
     */
    private boolean paused = false;
    /**
     * Written by playAt and also by every item child click, so it refers to the item touched last.
     * That can differ from the playing item at currentPosition. The more dialog, the hi message
     * and startVideo's render mode all read it.
     */
    DynamicDetaisModel currentModel;
    /**
     * Handed to VideoMoreDialog in the iv_more click case, so these callbacks fire for the item
     * whose more button was pressed.
     */
    private DynamicDetailCallback playerCallback = new DynamicDetailCallback() {
        @Override
        public void onDownloadVideo(DynamicDetaisModel model) {
            // Downloads go through the bound download service, so onDownloadVideo depends on the
            // connection made in onViewCreated.
            downloadConnection.getBinder().startDownload(model.videoUrl);
        }

        @Override
        public void onShareStarted(int dynamicId) {
            // The share count is sent through a throwaway presenter with no view attached, so no
            // result reaches this fragment.
            new DeleteDynamicVideoPresenter(getContext(), null).addShareCount(dynamicId);
        }

        @Override
        public void onDanmakuSwitched(boolean danmakuOn) {
            // The switch is kept in a static field so that every later playAt, and the next
            // opening of the more dialog, uses the same setting.
            MyApplication.danmakuOn = danmakuOn;
            if (MyApplication.danmakuOn) {
                RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
                animContainer.removeAllViews();
                animContainer.setVisibility(View.VISIBLE);
                // Asks for barrages of the playing item. The answer arrives in onDanmakuLoaded,
                // which drops it if the user has moved to another item in the meantime.
                dynamicPresenter.loadBarrages(adapter.getData().get(currentPosition).dynamicId,
                        UserPrefs.getUserId(getContext()));
            } else {
                RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
                animContainer.removeAllViews();
                animContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDynamicDeleted() {
            // The player is stopped before the row is removed. currentPosition is left as it is,
            // so after the removal it points at the item that moved up into that slot.
            stopVideo();
            adapter.remove(currentPosition);
        }

        @Override
        public void onDeleteRequested(int dynamicId) {
            dynamicPresenter.deleteDynamic(dynamicId);
        }
    };
    /**
     * The same list the caller passed in. It is handed to the adapter directly, and initAdapter
     * replaces it with an empty list when it is null.
     */
    private ArrayList<DynamicDetaisModel> dataList;
    private long lastUpdateTime = 0;
    private boolean pendingFollowCheck = false;

    @SuppressLint("ValidFragment")
    public PlayVideoListFragment2(ArrayList<DynamicDetaisModel> dataList, int pageNum, ProgressCallback listener,
                                  boolean loadMoreEnabled, int initialIndex) {
        this.dataList = dataList;
        this.pageNum = pageNum;
        this.listener = listener;
        this.loadMoreEnabled = loadMoreEnabled;
        this.initialIndex = initialIndex;
    }

    @SuppressLint("ValidFragment")
    public PlayVideoListFragment2(ArrayList<DynamicDetaisModel> dataList, int pageNum, ProgressCallback listener,
                                  boolean loadMoreEnabled, DynamicCommentModel initialComment, int commentType) {
        this.dataList = dataList;
        this.pageNum = pageNum;
        this.listener = listener;
        this.loadMoreEnabled = loadMoreEnabled;
        this.initialComment = initialComment;
        this.commentType = commentType;
    }

    public DynamicDetaisModel getCurrentModel() {
        // Any exception during the lookup yields null instead of being thrown, for example when
        // adapter is still null because onViewCreated has not run.
        try {
            DynamicDetaisModel result = adapter.getItem(currentPosition);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered in release().
        EventBus.getDefault().register(this);
        // Binding is asynchronous, so the binder is only usable once the connection has reported
        // it. The matching unbind is in onDestroy.
        downloadConnection = new VideoServiceConnection();
        Intent downloadIntent = new Intent(getContext(), VideoDownloadService.class);
        getContext().bindService(downloadIntent, downloadConnection, Context.BIND_AUTO_CREATE);
        // Paired with setPlayerOpen(false) in onDestroy().
        if (listener != null) {
            listener.setPlayerOpen(true);
        }
        // The order matters. initViews creates the presenters and the player that initAdapter
        // needs for loadDynamicDetails or playAt, and bindListeners needs the adapter that
        // initAdapter creates.
        initViews(view);
        initAdapter();
        bindListeners();
    }


    private void initViews(View view) {
        fastInputView = view.findViewById(R.id.fast_input_tv);
        fastInputView.setOnClickListener(this);
        pageLayout.setTitle(getContext(), "");
        pageLayout.setBackIcon(R.drawable.icon_return_w);
        recyclerView = view.findViewById(R.id.play_video_list_recycler);
        backButton = view.findViewById(R.id.iv_back);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        danmakuManager = new DanmakuManager(getActivity());
        danmakuManager.setListener(this);
        // The snap helper makes every fling settle on exactly one item. That settling is what the
        // scroll listener's idle check below relies on.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        commentPresenter = new CommentDetailPresenter(getContext(), this);
        dynamicPresenter = new DynamicPresenter(getContext(), this);
        initPlayer();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Counts scroll state changes within one gesture. A real swipe goes dragging, then
            // settling, then idle, which is 3 changes and passes the check below. A nudge that
            // goes dragging then idle gives only 2 and keeps the current video.
            int scrollCount = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCount++;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) PlayVideoListFragment2.this.recyclerView.getLayoutManager();
                    // Once the snap has settled only one page is visible, so the last visible
                    // position is the item landed on. It is -1 when nothing is laid out, which the
                    // check below skips.
                    int firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    layoutManager.findFirstVisibleItemPosition();
                    // only switch videos after a real swipe landed on another item
                    if (firstVisibleItemPosition != currentPosition && scrollCount >= 3) {
                        if (firstVisibleItemPosition > -1) {
                            playAt(PlayVideoListFragment2.this.recyclerView, firstVisibleItemPosition);
                        }
                    }
                    scrollCount = 0;
                }
            }
        });

        // Load-more is only offered when the caller allowed it. onAddVideoDataEvent later turns it
        // on or off according to each appended page.
        adapter.setEnableLoadMore(loadMoreEnabled);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
                // The clicked row becomes currentModel even if it is not the playing row. The
                // cases below act on that model, while the play toggle acts on the player.
                currentModel = adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ipvl_portrait:
                        EventBus.getDefault().post(new SizeEvent(66));
                        break;
                    case R.id.ipvl_follow_state:
                        // The follow request is only sent while followState is 0. Its result comes
                        // back through onDetailFollowChanged with request type 1, which hides the
                        // button.
                        if (currentModel.followState == 0) {
                            dynamicPresenter.followUser(1, currentModel, view);
                        }
                        break;
                    case R.id.ipvl_like_view:
                        int userId = UserPrefs.getUserId(getContext());
                        // Likes need a logged-in user, meaning an id above 0. The icon flips
                        // straight away, and the count text is changed later by onLikeViewsBound
                        // or onLikeViewsReset when the presenter answers.
                        if (userId > 0) {
                            ImageView likeImg = (ImageView) view.findViewById(R.id.ipvl_like_img);
                            TextView likeNum = (TextView) view.findViewById(R.id.ipvl_like_num);
                            if (likeImg.isSelected()) {
                                likeImg.setSelected(false);
                                dynamicPresenter.unlikeDynamic(currentModel.dynamicId, userId, currentModel.userId,
                                        likeNum, likeImg, currentModel);
                            } else {
                                likeImg.setSelected(true);
                                dynamicPresenter.likeDynamic(currentModel.dynamicId, userId, currentModel.userId,
                                        likeNum, likeImg, currentModel);
                            }
                        }
                        break;
                    case R.id.play_video_list_video:
                        // A tap on the video surface does the same as togglePlayback: it pauses
                        // and shows the play icon, or it resumes and hides it.
                        if (player.isPlaying()) {
                            paused = true;
                            player.pause();
                            if (videoView != null) {
                                videoView.onPause();
                            }
                            if (currentItemView != null) {
                                View playView = currentItemView.findViewById(R.id.ipvl_play);
                                playView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            paused = false;
                            if (!TextUtils.isEmpty(currentVideoUrl)) {
                                player.resume();
                            }
                            if (videoView != null) {
                                videoView.onResume();
                            }
                            if (currentItemView != null) {
                                View playView = currentItemView.findViewById(R.id.ipvl_play);
                                playView.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case R.id.ipvl_comment_view:
                        // showCommentDialog returns null when nobody is logged in, and then no
                        // panel is shown.
                        CommentPanel commentPanel = showCommentDialog(currentModel);
                        if (commentPanel != null) {
                            commentPanel.show().reloadComments();
                        }
                        break;
                    case R.id.iv_more:
                        VideoMoreDialog moreDialog = new VideoMoreDialog(getContext());
                        Bundle args = new Bundle();
                        // The app-wide danmaku switch is copied into the model before it is
                        // parcelled, so the dialog opens with the current on or off state.
                        currentModel.openDanMuState = MyApplication.danmakuOn;
                        args.putParcelable("model", currentModel);
                        moreDialog.setArguments(args);
                        moreDialog.setListener(playerCallback);
                        moreDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        break;
                    case R.id.tv_topic:
                        if (!TextUtils.isEmpty(currentModel.dynamicLabelName)) {
                            LabelInfo labelInfo = new LabelInfo();
                            labelInfo.setLabelName(currentModel.dynamicLabelName);
                            labelInfo.setLabelId(currentModel.getLabelId());
                            LabelMainActivity.start(getContext(), labelInfo);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Entry point for the host to continue playback. It does nothing while the player is already
     * playing, and player.resume() is skipped while currentVideoUrl is still empty.
     */
    public void resumePlayback() {
        if (!player.isPlaying()) {
            paused = false;
            if (!TextUtils.isEmpty(currentVideoUrl)) {
                player.resume();
            }
            if (videoView != null) {
                videoView.onResume();
            }
            if (currentItemView != null) {
                View playView = currentItemView.findViewById(R.id.ipvl_play);
                playView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also called by PlayerListener on progress events while the host pager is away from page 0.
     * It does nothing unless the player is playing.
     */
    public void pausePlayback() {
        if (player.isPlaying()) {
            paused = true;
            player.pause();
            if (videoView != null) {
                videoView.onPause();
            }
            if (currentItemView != null) {
                View playView = currentItemView.findViewById(R.id.ipvl_play);
                playView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null for a user who is not logged in. Otherwise it configures the shared
     * CommentPanel instance for the model. While initialComment is set, that comment is pinned on
     * top, and with commentType 4 pendingComment is added as the reply. Dismissing the panel
     * clears initialComment, so later openings take the plain branch with mode -1.
     */
    private CommentPanel showCommentDialog(final DynamicDetaisModel model) {
        final int userId = UserPrefs.getUserId(getContext());
        if (userId > 0) {
            CommentPanel panel;
            if (initialComment != null) {
                panel = CommentPanel.getInstance(getActivity(), model, commentMode);
                if (commentType == 4 && pendingComment != null) {
                    panel.setCommentCount(model.commentCount);
                    panel.setTopComment(initialComment);
                    panel.setReplyComment(pendingComment);
                } else {
                    panel.setCommentCount(model.commentCount);
                    panel.setTopComment(initialComment);
                }
                panel.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        initialComment = null;
                        panel.setReplyComment(null);
                        panel.setTopComment(null);
                        panel.setDismissListener(null);
                    }
                });
            } else {
                commentMode = -1;
                panel = CommentPanel.getInstance(getActivity(), model, commentMode);
                panel.setCommentCount(model.commentCount);
            }
            panel.setReplyListener(new CommentPanel.ReplyListener() {
                @Override
                public void send(String reply, boolean isReply) {
                    if (isReply) {
                        // The reply flag is mapped to comment type 2 for a reply and type 1 for a
                        // top-level comment. The result comes back in onDetailCommentAdded.
                        dynamicPresenter.addComment(userId, reply, 2, model);
                    } else {
                        dynamicPresenter.addComment(userId, reply, 1, model);
                    }
                }

                @Override
                public void sendWithTag(String content, boolean isReply, Object tag) {
                    sendComment(content, isReply, tag);
                }
            });
            return panel;
        } else {
            return null;
        }
    }

    /**
     * Uses the same type mapping as the panel listener, but always targets the item at
     * currentPosition rather than currentModel, and forwards the panel's tag to addReply.
     */
    public void sendComment(String content, boolean isReply, Object tag) {
        int userId = UserPrefs.getUserId(getContext());
        int type = isReply ? 2 : 1;
        dynamicPresenter.addReply(userId, content, type, adapter.getItem(currentPosition), tag);
    }

    /**
     * Central switch to another item. A negative position finishes the activity, which happens
     * when onDetailStart has removed the last item and -1 comes back from the layout manager. A
     * position past the data size is ignored. When the row has no laid-out view, the old video is
     * still stopped and currentItemView becomes null, but currentPosition keeps its old value.
     */
    public void playAt(RecyclerView recyclerView, int pos) {
        if (pos < 0) {
            getActivity().finish();
            return;
        }
        if (pos >= adapter.getData().size()) {
            return;
        }
        currentModel = adapter.getData().get(pos);
        // Resets the old row's play icon before that row stops being current.
        if (currentItemView != null) {
            View playView = currentItemView.findViewById(R.id.ipvl_play);
            playView.setVisibility(View.GONE);
        }
        // Must run before currentItemView is replaced, because stopVideo re-shows the cover image
        // on the row being left.
        stopVideo();
        View itemView = recyclerView.getLayoutManager().findViewByPosition(pos);
        currentItemView = itemView;
        if (itemView != null) {
            TXCloudVideoView videoView = (TXCloudVideoView) itemView.findViewById(R.id.play_video_list_video);
            String videoUrl = adapter.getData().get(pos).videoUrl;
            if (currentItemView != null) {
                RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
                animContainer.removeAllViews();
            }
            currentItemView = itemView;
            // State is updated before startVideo because PlayerListener callbacks read
            // currentItemView and currentVideoUrl, and startVideo reads currentModel, which was
            // set above.
            currentPosition = pos;
            currentVideoUrl = videoUrl;
            startVideo(videoView, videoUrl);
            if (MyApplication.danmakuOn) {
                RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
                animContainer.removeAllViews();
                animContainer.setVisibility(View.VISIBLE);
                dynamicPresenter.loadBarrages(adapter.getData().get(pos).dynamicId, UserPrefs.getUserId(getContext()));
            } else {
                RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
                animContainer.removeAllViews();
                animContainer.setVisibility(View.GONE);
            }
            // Broadcasts the author's user id. The presenter calls below load chat and greeting
            // state for the same author, and their answers come back through the DynamicDetailView
            // callbacks.
            postUserEvent(adapter.getData().get(pos).userId);
            dynamicPresenter.loadChatState(adapter.getData().get(pos).userId);
            dynamicPresenter.loadHiStateOther(adapter.getData().get(pos).userId, UserPrefs.getUserId(getContext()), pos);
        }
    }


    /**
     * With an empty list it fetches the first page from the server, and onPlayListLoaded then
     * plays item 0. With a list it scrolls to initialIndex and autoplays that item.
     */
    private void initAdapter() {
        userId = UserPrefs.getUserId(getContext());
        if (dataList == null) dataList = new ArrayList<>();
        adapter = new PlayVideoListAdapter(dataList, this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadMoreEnabled && listener != null) {
                    listener.onLoadMore();
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(initialIndex);
        if (dataList.size() <= 0) {
            int userId = UserPrefs.getUserId(getContext());
            dynamicPresenter.loadDynamicDetails(pageNum, userId, pageIndex, pageSize);
        } else {
            // The 300 ms delay gives the RecyclerView time to lay out the item it scrolled to, so
            // that findViewByPosition inside playAt can return its view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPosition = initialIndex;
                    playAt(recyclerView, initialIndex);
                }
            }, 300);
        }
    }

    /**
     * Builds the one player reused for every item. Its cache lives in the app's files folder with
     * at most 10 items, so replaying recently seen videos can hit the cache.
     */
    private void initPlayer() {
        player = new TXLivePlayer(getContext());
        playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setCacheFolderPath(getContext().getFilesDir().getAbsolutePath());
        playConfig.setMaxCacheItems(10);
        player.setPlayListener(new PlayerListener());
        player.enableHardwareDecode(true);
        player.setRenderMode(1);
        player.setRenderRotation(0);
        player.setConfig(playConfig);
    }

    /**
     * Needs currentModel to be set, because a horizontalOrVertical value of 2 selects render mode
     * 0 and every other value selects 1. Moving to a different video view first stops playback
     * with stopPlay(true) and attaches the player there. Reusing the same view just restarts on
     * it, which is how the end-of-video loop works.
     */
    private void startVideo(TXCloudVideoView videoView, String videoUrl) {
        if (player != null) {
            if (currentModel.horizontalOrVertical == 2) {
                player.setRenderMode(0);
            } else {
                player.setRenderMode(1);
            }
            if (videoView != null) {
                if (this.videoView != videoView) {
                    player.stopPlay(true);
                    player.setPlayerView(videoView);
                    this.videoView = videoView;
                }
            }
            player.startPlay(videoUrl, 6);
        }
    }

    /**
     * Re-shows the cover image of the current row. The player is only stopped when it is playing,
     * so a paused player is left as it is until the next startPlay.
     */
    private void stopVideo() {
        if (currentItemView != null) {
            View imageView = currentItemView.findViewById(R.id.ipvl_img);
            imageView.setVisibility(View.VISIBLE);
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stopPlay(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the host is VideoListPlayActivity and its pager is not on page 0, this fragment is
        // not on screen, so resume returns without restarting anything.
        if (getActivity() instanceof VideoListPlayActivity) {
            VideoListPlayActivity activity = (VideoListPlayActivity) getActivity();
            if (activity.viewPager.getCurrentItem() != 0) {
                return;
            }
        }
        if (player != null) {
            // After a pause the video continues from where it stopped. Otherwise it restarts from
            // currentVideoUrl. If no URL was ever set, only the view and the icon are updated.
            if (paused) {
                player.resume();
                paused = false;
            } else {
                if (!TextUtils.isEmpty(currentVideoUrl)) {
                    startVideo(videoView, currentVideoUrl);
                }
            }
        }
        if (videoView != null) {
            videoView.onResume();
        }
        if (currentItemView != null) {
            View playView = currentItemView.findViewById(R.id.ipvl_play);
            playView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                // Set after a pause, so the next onResume takes the resume branch instead of
                // restarting from currentVideoUrl.
                paused = true;
            } else {
                // A player that is neither playing nor paused by the user, for example one that is
                // still buffering, is stopped completely. onResume will then restart it from the
                // URL because paused is still false.
                if (!paused) {
                    player.stopPlay(true);
                }
            }
        }
        if (videoView != null) {
            videoView.onPause();
        }
        if (currentItemView != null) {
            View playView = currentItemView.findViewById(R.id.ipvl_play);
            playView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (player != null) {
            player.stopPlay(true);
            // Set to null so the null checks in onResume(), onPause() and startVideo skip the released player.
            player = null;
        }
        // The shared comment panel is dropped, and the download service bound in onViewCreated is
        // unbound here.
        CommentPanel.clearInstance();
        getContext().unbindService(downloadConnection);
        if (listener != null) {
            listener.setPlayerOpen(false);
        }
        // Cleared after setPlayerOpen(false). From then on onAddVideoDataEvent ignores new data and
        // load-more requests do nothing.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.fast_input_tv:
                // The quick-input bar opens the comment panel straight in input mode and hides
                // itself. The dismiss listener brings it back when the panel closes.
                final CommentPanel inputPanel = showCommentDialog(currentModel);
                if (inputPanel == null) {
                    break;
                }
                fastInputView.setVisibility(View.GONE);
                final EditText input = inputPanel.showInput(
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Log.e("hideKeyBoard", "onDismiss");
                                fastInputView.setVisibility(View.VISIBLE);
                            }
                        });
                // Focus and the keyboard are requested 300 ms later instead of while the dialog is
                // still being shown.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusAndShowKeyboard(input);
                    }
                }, 300);
                break;

        }
    }

    @Override
    public void onPlayListLoaded(PlayVideoListBean data) {
        if (data.dynamicDetaisModels != null && data.dynamicDetaisModels.size() > 0) {
            if (1 == data.pages) {
                adapter.setNewData(data.dynamicDetaisModels);
            } else {
                adapter.addData(data.dynamicDetaisModels);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAt(recyclerView, 0);
                    //是否显示评论弹窗
                    if (initialComment != null) {
                        if (commentType == 4) {
                            commentMode = 2;
                            if (commentPresenter != null) {
                                commentPresenter.loadCommentDetail(initialComment.parentTalkCommentId);
                            }
                        } else {
                            commentMode = 1;
                            showCommentDialog(adapter.getItem(0)).show();
                        }
                    }
                }
            }, 300);
        } else {
            ToastUtils.createToast(getContext(), R.string.data_not_found, Toast.LENGTH_LONG).show();
            goBack();
        }
    }

    /**
     * If the user has swiped away from the item the screen opened on, the activity is finished.
     * Otherwise normal back handling runs. isCurrentPage uses the same comparison.
     */
    private void goBack() {
        if (startPosition != currentPosition) {
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDanmakuLoaded(int dynamicId, LinkedList<DanmakuBean> data) {
        if (data != null && data.size() > 0) {
            if (dynamicId != adapter.getData().get(currentPosition).dynamicId) return;
            if (currentItemView != null) {
                RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
                // The list is copied before it is queued, so the manager works on its own list
                // rather than the one the presenter delivered.
                danmakuManager.startDanmakuQueue(new LinkedList<>(data), animContainer);
            }
            adapter.getData().get(currentPosition).commentCount = data.size();
            TextView textView = (TextView) adapter.getViewByPosition(currentPosition, R.id.ipvl_comment_num);
            textView.setText("" + data.size());
        } else {
            danmakuPending = false;
        }
    }

    @Override
    public void onDetailCommentAdded(DynamicDetaisModel model, DynamicCommentModel comment) {
        commentMode = -1;
        CommentPanel commentPanel = CommentPanel.getInstance(getActivity(), model, commentMode);
        commentPanel.addComment(comment);
        if (comment.barrageStatus == 2 && currentItemView != null) {
            RelativeLayout animContainer = (RelativeLayout) currentItemView.findViewById(R.id.play_video_list_anim);
            DanmakuBean danmakuBean = new DanmakuBean();
            danmakuBean.setContent(comment.content);
            danmakuBean.setHeadUrl(comment.headUrl);
            danmakuBean.setNickname(comment.nickname);
            danmakuBean.setUserId(comment.userId);
            danmakuBean.setCreateTime(DateUtils.friendlyTime(System.currentTimeMillis()));
            danmakuManager.addDanmaku(danmakuBean, animContainer, false);
            if (!danmakuPending) {
                onQueueEmpty();
            }
        }
        DynamicDetaisModel dynamic = adapter.getData().get(currentPosition);
        dynamic.commentCount++;
        if (currentItemView != null) {
            TextView commentView = (TextView) currentItemView.findViewById(R.id.ipvl_comment_num);
            commentView.setText("" + dynamic.commentCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionEvent event) {
        DynamicDetaisModel dynamic = adapter.getData().get(currentPosition);
        TextView commentView = (TextView) currentItemView.findViewById(R.id.ipvl_comment_num);
        dynamic.commentCount = event.getPosition();
        commentView.setText("" + dynamic.commentCount);
    }

    @Override
    public void onLikeViewsBound(TextView likeNumView, ImageView likeImg) {
        int likeNum = Integer.parseInt("" + likeNumView.getText());
        likeNumView.setText("" + (likeNum + 1));
        likeImg.setSelected(true);
        if (listener != null) {
            DynamicDetaisModel item = adapter.getItem(currentPosition);
            listener.onLikeChanged(item.dynamicId, currentPosition, 1);
        }
    }

    @Override
    public void onLikeViewsReset(TextView likeNumView, ImageView likeImg) {
        int likeNum = Integer.parseInt("" + likeNumView.getText());
        likeNum--;
        if (likeNum < 0) likeNum = 0;
        likeNumView.setText("" + likeNum);
        likeImg.setSelected(false);
        if (listener != null) {
            DynamicDetaisModel item = adapter.getItem(currentPosition);
            listener.onLikeChanged(item.dynamicId, currentPosition, 0);
        }
    }

    @Override
    public void onDetailFollowChanged(int requestType, DynamicDetaisModel dynamicDetaisModel, View view, AddCancelFollowBean data) {
        ImageView followView = view.findViewById(R.id.ipvl_follow_state);
        EventBus.getDefault().post(new EmptyEventA());

        // requestType 1 hides the follow button and records followState 1; any other value shows it
        // again with 0.
        if (requestType == 1) {
            followView.setVisibility(View.INVISIBLE);
            dynamicDetaisModel.followState = 1;
        } else {
            followView.setVisibility(View.VISIBLE);
            dynamicDetaisModel.followState = 0;
        }
        if (data.followState == 2) {
            YunXinUserInfo user = new YunXinUserInfo();
            user.setYunxinChatId(dynamicDetaisModel.yunxinChatId);
            user.userId = dynamicDetaisModel.userId;
            user.nickname = dynamicDetaisModel.nickname;
            user.portrait = dynamicDetaisModel.headUrl;
            NimUtil.sendMutualLikeMessage(getContext(), user);
        }
    }

    @Override
    public void onDanmakuClick(DanmakuBean danmakuBean) {
        int userId = UserPrefs.getUserId(getContext());
        final DynamicDetaisModel model = adapter.getData().get(currentPosition);
        CommentPanel panel = CommentPanel.getInstance(getActivity(), adapter.getData().get(currentPosition), 3);
        panel.refreshComments(toCommentModel(danmakuBean));
        panel.setCommentCount(model.commentCount);
        if (panel.getReplyListener() == null) {
            panel.setReplyListener(new CommentPanel.ReplyListener() {
                @Override
                public void send(String reply, boolean isReply) {
                    if (isReply) {
                        dynamicPresenter.addComment(userId, reply, 2, model);
                    } else {
                        dynamicPresenter.addComment(userId, reply, 1, model);
                    }
                }

                @Override
                public void sendWithTag(String content, boolean isReply, Object tag) {
                    sendComment(content, isReply, tag);
                }
            });
        }
        panel.show();
        panel.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                panel.setTopComment(null);
                panel.setDismissListener(null);
                panel.setHighlightPosition(3);
            }
        });
    }

    /**
     * Copies the fields the panel needs from the danmaku. Fields it does not set keep their
     * defaults.
     */
    private DynamicCommentModel toCommentModel(DanmakuBean danmakuBean) {
        DynamicCommentModel model = new DynamicCommentModel();
        model.headUrl = danmakuBean.headUrl;
        model.content = danmakuBean.content;
        model.nickname = danmakuBean.nickname;
        model.talkCommentId = danmakuBean.getTalkCommentId();
        model.createTime = danmakuBean.getCreateTime();
        model.parentNickname = danmakuBean.getParentNickname();
        model.likeCount = danmakuBean.getLikeCount();
        model.likeState = danmakuBean.getLikeState();
        model.userId = danmakuBean.userId;
        return model;
    }

    /**
     * It is set to false after a barrage load that came back empty. In that state, a danmaku added
     * live triggers a new barrage load through onQueueEmpty.
     */
    private boolean danmakuPending;

    @Override
    public void onQueueEmpty() {
        dynamicPresenter.loadBarrages(adapter.getData().get(currentPosition).dynamicId, userId);
    }

    @Override
    public void onItemDoubleClick(int position, View view, MotionEvent event) {
        if (currentItemView == null) return;
        final int userId = UserPrefs.getUserId(getContext());
        if (userId > 0) {
            ImageView likeImg = (ImageView) currentItemView.findViewById(R.id.ipvl_like_img);
            TextView likeNum = (TextView) currentItemView.findViewById(R.id.ipvl_like_num);
            if (!likeImg.isSelected()) {
                likeImg.setSelected(true);
                dynamicPresenter.likeDynamic(adapter.getItem(currentPosition).dynamicId, userId,
                        adapter.getItem(currentPosition).userId, likeNum, likeImg, adapter.getItem(currentPosition));
            }
        }
    }

    @Override
    public void onItemSingleClick(int position, View view, MotionEvent event) {
        togglePlayback();
    }

    /**
     * Same toggle as the video tap in the child-click handler. It keeps paused in step with the
     * player so that looping and onResume choose the right branch.
     */
    public void togglePlayback() {
        if (player.isPlaying()) {
            paused = true;
            player.pause();
            if (videoView != null) {
                videoView.onPause();
            }
            if (currentItemView != null) {
                View playView = currentItemView.findViewById(R.id.ipvl_play);
                playView.setVisibility(View.VISIBLE);
            }
        } else {
            paused = false;
            if (!TextUtils.isEmpty(currentVideoUrl)) {
                player.resume();
            }
            if (videoView != null) {
                videoView.onResume();
            }
            if (currentItemView != null) {
                View playView = currentItemView.findViewById(R.id.ipvl_play);
                playView.setVisibility(View.GONE);
            }
        }
    }

    private DynamicCommentModel pendingComment;

    @Override
    public void onCommentPosted(DynamicCommentModel commentModel) {
        if (commentModel != null) {
            pendingComment = commentModel;
        } else {
            commentMode = 1;
        }
        showCommentDialog(adapter.getItem(0)).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("onHiddenChanged", "" + hidden);
    }

    @Override
    public void onDetailStart() {
        EventBus.getDefault().post(new EmptyEventG());
        stopVideo();
        adapter.remove(currentPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) PlayVideoListFragment2.this.recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                currentPosition = firstVisibleItemPosition;
                playAt(PlayVideoListFragment2.this.recyclerView, firstVisibleItemPosition);
            }
        }, 300);
    }

    @Override
    public void onDetailIndex(int followState) {
        if (currentItemView == null) return;
        ImageView followView = currentItemView.findViewById(R.id.ipvl_follow_state);
        if (adapter.getItem(currentPosition).userId == UserPrefs.getUserId(getContext())) {
            followView.setVisibility(View.INVISIBLE);
            adapter.getItem(currentPosition).followState = 1;
        } else {
            // Any non-zero followState hides the follow button; the value itself is stored as
            // followState.
            if (followState != 0) {
                followView.setVisibility(View.INVISIBLE);
                adapter.getItem(currentPosition).followState = followState;
            } else {
                followView.setVisibility(View.VISIBLE);
                adapter.getItem(currentPosition).followState = followState;
            }
        }
    }

    @Override
    public void onDetailRange(int hiState, int operate) {
        if (hiState == 0) {
            NimUtil.sendHiMessage(getContext(), currentModel.yunxinChatId, new NimUtil.SendCallback() {
                private boolean resent;

                @Override
                public void onSending(IMMessage message) {
                }

                @Override
                public void onSendSuccess(IMMessage message) {

                }

                @Override
                public void onSendFailed(IMMessage message, int code) {
                    // A failed send is resent once, as the same message, the way the chat screen
                    // resends.
                    if (!resent) {
                        resent = true;
                        NimUtil.sendMessage(getContext(), message, this);
                    }
                }
            });
        }
    }

    @Override
    public void onDetailRangeChanged(int hiState, int operate) {
        if (hiState == 1 && pendingFollowCheck) {
            pendingFollowCheck = false;
            dynamicPresenter.loadHiState(currentModel.userId, userId, operate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNotifyComment(CountEvent event) {
        commentMode = event.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileFollowChangeEvent(FollowEvent event) {
        if (videoView == null) return;
        if (event.followType == adapter.getItem(currentPosition).userId) {
            ImageView followView = currentItemView.findViewById(R.id.ipvl_follow_state);
            EventBus.getDefault().post(new EmptyEventA());
            if (event.followBean.followState == 1) {
                followView.setVisibility(View.INVISIBLE);
                adapter.getItem(currentPosition).followState = event.followBean.followState;
            } else {
                followView.setVisibility(View.VISIBLE);
                adapter.getItem(currentPosition).followState = event.followBean.followState;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddVideoDataEvent(DynamicListEvent event) {
        if (listener != null) {
            adapter.addData(event.dynamics);
            adapter.setEnableLoadMore(event.refreshing);
            if (event.refreshing) {
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void release() {
        if (danmakuManager != null) {
            danmakuManager.setListener(null);
        }
        if (dynamicPresenter != null) {
            dynamicPresenter.onDestroy();
        }
        if (commentPresenter != null) {
            commentPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initImmersionBar() {
        com.gyf.barlibrary.ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .hideBar(com.gyf.barlibrary.BarHide.FLAG_SHOW_BAR)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private void postUserEvent(int userId) {
        IndexEvent indexEvent = new IndexEvent(userId);
        EventBus.getDefault().post(indexEvent);
    }

    public boolean isCurrentPage() {
        return startPosition == currentPosition;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_play_video_list;
    }

    /**
     * Drives the cover image, the play icon and looping from player events. Each branch reads
     * currentItemView, so the events assume that playAt found a view.
     */
    private class PlayerListener implements ITXLivePlayListener {

        @Override
        public void onPlayEvent(int event, Bundle param) {
            // At the end of a video the cover is shown and the same URL is started again on the
            // same view, unless the user has paused.
            if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                View imgView = currentItemView.findViewById(R.id.ipvl_img);
                imgView.setVisibility(View.VISIBLE);
                // loop the video unless the user paused it
                if (!paused) {
                    startVideo(videoView, currentVideoUrl);
                }
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                View imgView = currentItemView.findViewById(R.id.ipvl_img);
                View playView = currentItemView.findViewById(R.id.ipvl_play);
                imgView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                // Same pager gate as onResume(): playback is paused while the host shows a page other
                // than the first.
                if (getActivity() instanceof VideoListPlayActivity) {
                    VideoListPlayActivity activity = (VideoListPlayActivity) getActivity();
                    if (activity.viewPager.getCurrentItem() != 0) {
                        pausePlayback();
                    }
                }
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }
}
