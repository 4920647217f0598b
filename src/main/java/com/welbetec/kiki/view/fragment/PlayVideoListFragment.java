/*
 * Shows a vertically paged list of videos, one item per screen. Each snap loads the target item's
 * cover with Glide and then starts playback in that item's video view, posts the author's id on
 * EventBus and binds the comment/danmaku panel. Items come either from a passed video list (start
 * index plus paging info, with more pages fetched through RecommendPresenter) or from a
 * notification, which asks DynamicVideoPresenter for the list and may then open the comment sheet.
 * currentPosition, set by playAt, is the item that like, follow, comment and delete actions work
 * on. The userVisible and resumed flags let lifecycle callbacks and player progress events keep
 * playback paused while the fragment is hidden or paused.
 */
package com.welbetec.kiki.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DynamicDetailCallback;
import com.welbetec.kiki.analytics.LogCallback;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.BaseFragment2;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.NotificationModel;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.bean.VideoListbean;
import com.welbetec.kiki.comment.CommentView;
import com.welbetec.kiki.contract.feed.PlayListContract;
import com.welbetec.kiki.contract.feed.RecommendContract;
import com.welbetec.kiki.event.IndexEvent;
import com.welbetec.kiki.player.GestureTouchListener;
import com.welbetec.kiki.presenter.DynamicVideoPresenter;
import com.welbetec.kiki.presenter.RecommendPresenter;
import com.welbetec.kiki.service.VideoDownloadService;
import com.welbetec.kiki.service.VideoServiceConnection;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.util.VideoPlayerManager;
import com.welbetec.kiki.view.adapter.PlayVideoListAdapter;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayVideoListFragment extends BaseFragment2 implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, DynamicDetailCallback, CommentView.CommentsListener, GestureTouchListener.OnItemTouchListener, RecommendContract.RecommendView, PlayListContract.PlayListView, ITXVodPlayListener {

    /**
     * Read from the "list_data" argument in initData; it stays null when the fragment was opened
     * from a notification.
     */
    VideoListbean videoListData;
    private RecyclerView recyclerView;
    private PlayVideoListAdapter adapter;
    /**
     * Index of the item now playing. It starts at the passed list index and is then updated by
     * playAt.
     */
    private int currentPosition;
    /**
     * Index the list opened at. goBack and isCurrentInitial compare currentPosition against it; in
     * notification mode it stays 0.
     */
    private int initialPosition;
    private boolean loadMoreEnabled = false;
    private RecommendPresenter recommendPresenter;
    private VideoPlayerManager videoPlayerController;
    /**
     * Set by setUserVisibleHint. When false, progress events pause the player and a finished video
     * is not restarted.
     */
    private boolean userVisible = true;
    private boolean resumed = false;
    private LogCallback analyticsTracker;
    private VideoServiceConnection downloadConnection;
    /**
     * Read from the "notify_model" argument. When non-null it selects notification mode in
     * initData and is read again in onVideoListLoaded.
     */
    private NotificationModel notification;
    private RelativeLayout animContainer;
    private TextView fastInputView;
    private CommentView commentPanel;
    private ImageView coverView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter returns this, and the rest of the class casts presenter to
     * DynamicVideoPresenter, so an override has to keep returning that type.
     */
    protected DynamicVideoPresenter newPresenter() {
        return new DynamicVideoPresenter(this);
    }

    public static PlayVideoListFragment newInstance() {
        return new PlayVideoListFragment();
    }

    /**
     * Replaces the whole arguments bundle, so calling it after setNotification drops the
     * notification (and the reverse). Whichever ran last decides the mode initData picks.
     */
    public void setVideoList(VideoListbean data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("list_data", data);
        setArguments(bundle);
    }

    public void setNotification(NotificationModel notificationModel){
        Bundle bundle = new Bundle();
        bundle.putParcelable("notify_model",notificationModel);
        setArguments(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        resumed = false;
    }

    /**
     * Builds the views and recommendPresenter that initData later uses, including recyclerView and
     * the load-more paging state.
     */
    @Override
    protected void initView(View view) {

        recommendPresenter = new RecommendPresenter(this);

        // The bound service is reached through downloadConnection in onDownloadVideo and unbound
        // in onDestroyView.
        downloadConnection = new VideoServiceConnection();
        Intent downloadIntent = new Intent(getContext(), VideoDownloadService.class);
        getContext().bindService(downloadIntent, downloadConnection, Service.BIND_AUTO_CREATE);

        fastInputView = (TextView) view.findViewById(R.id.fast_input_tv);
        fastInputView.setOnClickListener(this);

        pageLayout.setTitle(getContext(), "");
        pageLayout.setBackIcon(R.drawable.icon_return_w);

        pageLayout.setOperatorClickListener(this);
        animContainer = (RelativeLayout) view.findViewById(R.id.play_video_list_anim_main);
        // The comment/danmaku panel draws into animContainer. playAt and onDanmakuSwitched toggle
        // that container's visibility.
        commentPanel = new CommentView(getContext(), animContainer);
        commentPanel.setCommentListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.play_video_list_recycler);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Pages one item at a time and starts loading the item it snaps to
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Positions at or past the data size, such as a load-more footer row, are returned
                // without loading. Example: with 10 items, snapping to index 10 starts nothing.
                final int postionIndex = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (postionIndex < adapter.getData().size()) {
                    loadCover(postionIndex);
                }
                return postionIndex;
            }
        };

        snapHelper.attachToRecyclerView(recyclerView);
        videoPlayerController = new VideoPlayerManager();
        videoPlayerController.init(getActivity(), this);
    }

    /**
     * Shows the loading indicator while Glide fetches the item's cover as a bitmap. playAt runs on
     * both success and failure, so playback always waits for the cover request to finish.
     */
    private void loadCover(final int pos) {
        final DynamicDetaisModel model = adapter.getItem(pos);
        final ImageView cover = (ImageView) adapter.getViewByPosition(pos, R.id.ipvl_img);
        Glide.with(getContext()).load(model.coverUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable errorDrawable) {
                super.onLoadStarted(errorDrawable);
                PlayVideoListFragment.this.showLoading(R.string.loading_default_text);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                PlayVideoListFragment.this.dismissLoading();
                // A value of 2 gets CENTER_CROP and anything else gets FIT_CENTER. playAt reads
                // the same field to choose render mode 1 or 0.
                if (model.horizontalOrVertical == 2) {
                    cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                cover.setImageBitmap(resource);
                playAt(pos);
            }

            @Override
            public void onLoadFailed(Exception cause, Drawable errorDrawable) {
                super.onLoadFailed(cause, errorDrawable);
                PlayVideoListFragment.this.dismissLoading();
                playAt(pos);
            }
        });
    }

    /**
     * An out-of-range position, such as an empty list, leaves the screen through goBack instead of
     * playing.
     */
    private void playAt(int pos) {
        if (pos < 0 || pos >= adapter.getData().size()) {
            goBack();
            return;
        }
        currentPosition = pos;
        TXCloudVideoView videoView = (TXCloudVideoView) adapter.getViewByPosition(pos, R.id.play_video_list_video);
        if (adapter.getData().get(pos).horizontalOrVertical != 2) {
            videoPlayerController.toggleRenderMode(0);
        } else {
            videoPlayerController.toggleRenderMode(1);
        }
        videoPlayerController.play(adapter.getData().get(currentPosition).videoUrl, videoView);
        // Lets other EventBus subscribers know whose video is now showing.
        EventBus.getDefault().post(new IndexEvent(adapter.getData().get(currentPosition).userId));
        // Binding happens before the danmaku check, so the panel follows the current item even
        // while its container is hidden.
        commentPanel.bindDynamic(adapter.getData().get(currentPosition));
        // The comment panel is shown only while the global MyApplication.danmakuOn flag is on.
        // onDanmakuSwitched flips that flag.
        if (commentPanel != null && MyApplication.danmakuOn) {
            animContainer.setVisibility(View.VISIBLE);

            commentPanel.bindDynamic(adapter.getData().get(currentPosition))
                    .resumeDanmaku();
        } else {
            animContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Picks one of three modes from the arguments: notification (list fetched later), passed list
     * (shown at its index), or neither (empty adapter).
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        final List<DynamicDetaisModel> adapterList;
        Bundle bundle = getArguments();
        videoListData = bundle.getParcelable("list_data");
        notification = bundle.getParcelable("notify_model");
        if (notification != null) {
            // The adapter starts empty here; onVideoListLoaded fills it once the presenter returns
            // the list.
            adapterList = null;
            int id = notification.sendUserId;
            ((DynamicVideoPresenter) presenter).loadVideoPlayList(notification.businessId,UserPrefs.getUserId(getActivity()));
        }else if (videoListData != null) {
            adapterList = videoListData.getModels();
            initialPosition = videoListData.getIndex();
            currentPosition = videoListData.getIndex();
            loadMoreEnabled = videoListData.isLoadMore();
            // Paging continues from the caller's page and page size, so the first load-more
            // fetches the page after the one already held.
            recommendPresenter.setPageNum(videoListData.getCurrentPage());
            recommendPresenter.setPageSize(videoListData.getPageSize());
            int id = videoListData.getModels().get(currentPosition).userId;
            recyclerView.scrollToPosition(initialPosition);

            if(videoListData!=null){
                // The 300 ms post means loadCover runs after this method has created and attached
                // the adapter below, which loadCover reads.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCover(initialPosition);
                    }
                }, 300);
            }
            ((DynamicVideoPresenter) presenter).loadChatState(UserPrefs.getUserId(getActivity()),id);
        }else{
            adapterList = null;
        }
        // adapterList is null in notification mode and when no arguments match.
        adapter = new PlayVideoListAdapter(adapterList, this);
        adapter.setEnableLoadMore(loadMoreEnabled);

        // Each load-more request advances the page by one and fetches recommendations. The results
        // come back through onRecommendList and onHasMore.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recommendPresenter.setPageNum(recommendPresenter.getPageNum() + 1);
                recommendPresenter.loadRecommendList("" + UserPrefs.getUserId(getContext()));
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * Reached only through loadVideoPlayList in notification mode, so notification is non-null
     * here. A null or empty list shows a toast and leaves.
     */
    @Override
    public void onVideoListLoaded(PlayVideoListBean playVideoListBean) {
        if(playVideoListBean.dynamicDetaisModels==null||playVideoListBean.dynamicDetaisModels.size()<=0){
            ToastUtils.createToast(getContext(),R.string.data_not_found,Toast.LENGTH_LONG).show();
            goBack();
            return;
        }
        commentPanel.setDynamicId(notification.businessId);
        ((DynamicVideoPresenter) presenter).loadChatState(UserPrefs.getUserId(getActivity()),notification.sendUserId);
        adapter.setNewData(playVideoListBean.dynamicDetaisModels);
        // Starts playback at the first item after the same 300 ms delay. modeType 2 opens the
        // comment sheet with sort type 1, modeType 4 with sort type 2, and any other value only
        // plays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCover(0);
                switch (notification.modeType) {
                    case 2: {
                        commentPanel.setReplyTarget(notification.dynamicCommentModel);
                        commentPanel.setSortType(1);
                        commentPanel.showCommentSheet();
                    }
                    break;
                    case 4: {
                        commentPanel.setSortType(2);
                        commentPanel.setReplyTarget(notification.dynamicCommentModel);
                        commentPanel.showCommentSheet();
                    }
                }
            }
        }, 300);
    }

    /**
     * On the viewer's own video the follow button is always hidden and followState is stored as 1.
     * Otherwise state 0 shows the button and any other value hides it; the state is stored on the
     * item either way.
     */
    @Override
    public void onFollowStateChanged(int state) {
        final ImageView followImg = (ImageView) adapter.getViewByPosition(currentPosition, R.id.ipvl_follow_state);
        if (adapter.getItem(currentPosition).userId == (UserPrefs.getUserId(getContext()))) {
            followImg.setVisibility(View.INVISIBLE);
            adapter.getItem(currentPosition).followState = (1);
            return;
        }
        if (state != 0) {
            followImg.setVisibility(View.INVISIBLE);
            adapter.getItem(currentPosition).followState = (state);
        } else {
            followImg.setVisibility(View.VISIBLE);
            adapter.getItem(currentPosition).followState = (state);
        }
    }

    /**
     * Counts the like only if the heart is not already selected, so a repeated callback does not
     * add twice. Views are looked up at pos but the data comes from currentPosition.
     */
    @Override
    public void onLike(int pos) {
        ImageView likeImg = (ImageView) adapter.getViewByPosition(pos, R.id.ipvl_like_img);
        TextView likeNum = (TextView) adapter.getViewByPosition(pos, R.id.ipvl_like_num);
        if (!likeImg.isSelected()) {
            likeImg.setSelected(true);
            DynamicDetaisModel data = adapter.getData().get(currentPosition);
            if (data != null) {
                data.likeCount++;
                data.likeState = 1;
                likeNum.setText("" + data.likeCount);
                if (analyticsTracker != null) {
                    // Logs the dynamic id, its real position and the new likeState, which is 1.
                    analyticsTracker.onLog("like_dynamic", "" + data.dynamicId, "" + data.getRealPosition(), "" + data.likeState);
                }
            }
        }
    }

    /**
     * Follow state 0 shows the follow button; any other value removes it from layout with GONE.
     */
    @Override
    public void onFollowStateResult(FollowStateBean stateBean) {
        final ImageView followImg = (ImageView) adapter.getViewByPosition(currentPosition, R.id.ipvl_follow_state);
        followImg.setVisibility(stateBean.followState == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors onLike. The count drops only if the heart was selected, and likeState becomes 0.
     */
    @Override
    public void onDislike() {
        ImageView likeImg = (ImageView) adapter.getViewByPosition(currentPosition, R.id.ipvl_like_img);
        TextView likeNum = (TextView) adapter.getViewByPosition(currentPosition, R.id.ipvl_like_num);
        if (likeImg.isSelected()) {
            DynamicDetaisModel data = adapter.getData().get(currentPosition);
            likeImg.setSelected(false);
            if (data != null) {
                data.likeCount--;
                data.likeState = 0;
                likeNum.setText("" + data.likeCount);
                if (analyticsTracker != null) {
                    analyticsTracker.onLog("dis_like_dynamic", "" + data.dynamicId, "" + data.getRealPosition(), "" + data.likeState);
                }
            }
        }
    }

    /**
     * The existing comment covers the flag. Pausing here stops the video as soon as the fragment
     * leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // resumed stays true from here until onResume runs. Progress events in that window pause
        // playback again.
        resumed = true;
        pausePlayer();
    }

    public void pausePlayer() {
        videoPlayerController.pause();
    }

    /**
     * Clears the flag before resuming, so later progress events no longer force a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = false;
        resumePlayer();
    }

    public void resumePlayer() {
        videoPlayerController.resume();
    }

    /**
     * Releases the player and unbinds the download service bound in initView. The danmaku is
     * cleared first while commentPanel still exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commentPanel != null) {
            commentPanel.clearDanmaku();
        }
        videoPlayerController.release();
        getContext().unbindService(downloadConnection);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.fast_input_tv:
                commentPanel.onClick(v);
                break;

        }
    }

    /**
     * Only records visibility; the pause itself happens on the next progress event in onPlayEvent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", isVisibleToUser + "!");
        this.userVisible = isVisibleToUser;
    }

    @Override
    public void onEmpty() {

    }

    /**
     * First frame: shows the video view, hides the play icon and fades the cover to transparent
     * over 300 ms, then sets it GONE. Progress: keeps pausing while hidden or paused. End:
     * restarts through resumeIfAllowed only while visible.
     */
    @Override
    public void onPlayEvent(final TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME: {
                adapter.getViewByPosition(currentPosition, R.id.play_video_list_video).setVisibility(View.VISIBLE);
                adapter.getViewByPosition(currentPosition, R.id.ipvl_play).setVisibility(View.GONE);
                final ImageView cover = (ImageView) adapter.getViewByPosition(currentPosition, R.id.ipvl_img);
                cover.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        cover.setVisibility(View.GONE);
                    }
                }).start();

                if (analyticsTracker != null) {
                    analyticsTracker.onLog("play_video");
                }
            }
            break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS: {
                if (!userVisible || resumed) {
                    videoPlayerController.pause();
                }
            }
            break;
            case TXLiveConstants.PLAY_EVT_PLAY_END: {
                if (userVisible) {
                    videoPlayerController.resumeIfAllowed();
                }
            }
            break;
            default:
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    /**
     * Sends a like only when the heart at the tapped position is not yet selected. The dynamic and
     * author come from currentPosition, and the tapped position is passed along.
     */
    @Override
    public void onItemDoubleClick(int position, View v, MotionEvent e) {
        ImageView likeImg = (ImageView) adapter.getViewByPosition(position, R.id.ipvl_like_img);
        if (!likeImg.isSelected()) {
            ((DynamicVideoPresenter) presenter).likeDynamic(adapter.getItem(currentPosition).dynamicId, UserPrefs.getUserId(getActivity()),
                    adapter.getItem(currentPosition).userId, position);
        }
    }

    /**
     * Toggles playback, showing the play icon while paused and hiding it while playing.
     */
    @Override
    public void onItemSingleClick(int position, View v, MotionEvent e) {
        if (videoPlayerController.isPausedWithView()) {
            adapter.getViewByPosition(currentPosition, R.id.ipvl_play).setVisibility(View.GONE);
            videoPlayerController.resume();
        } else {
            adapter.getViewByPosition(currentPosition, R.id.ipvl_play).setVisibility(View.VISIBLE);
            videoPlayerController.pause();
        }
    }

    /**
     * Appends the next recommendation page after the items already shown; a null list adds
     * nothing.
     */
    @Override
    public void onRecommendList(List<DynamicDetaisModel> list, boolean isLoadMore) {
        if (list != null) {
            adapter.addData(list);
        }
    }

    /**
     * Finishes a pending load-more. If no more pages exist, it also marks the list as ended so no
     * further requests are made.
     */
    @Override
    public void onHasMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
            if (!enabled) {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * True only when still on the opening item of a list-mode launch; notification mode always
     * gives false.
     */
    public boolean isCurrentInitial() {
        return currentPosition == initialPosition && notification == null;
    }

    /**
     * After scrolling away from the opening item, finishes the activity outright; otherwise defers
     * to the normal back handling.
     */
    private void goBack() {
        if (initialPosition != currentPosition) {
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * All branches act on the item at currentPosition, not on the clicked position argument.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicDetaisModel model = this.adapter.getItem(currentPosition);
        switch (view.getId()) {
            case R.id.ipvl_like_view: {
                if (model != null) {
                    // likeState 0 sends a like and 1 cancels it; any other value does nothing.
                    if (model.likeState == 0) {
                        ((DynamicVideoPresenter) presenter).likeDynamic(model.dynamicId, UserPrefs.getUserId(getActivity()), model.userId, currentPosition);
                    } else if (model.likeState == 1) {
                        ((DynamicVideoPresenter) presenter).cancelLikeDynamic(model.dynamicId, UserPrefs.getUserId(getActivity()), model.userId);
                    }
                }
            }
            break;
            case R.id.ipvl_comment_view: {
                if (commentPanel != null) {
                    commentPanel.setSortType(-1);
                    commentPanel.showCommentSheet();
                }
            }
            break;
            case R.id.ipvl_follow_state: {
                ((DynamicVideoPresenter) presenter).followUser(this.adapter.getData().get(currentPosition).userId, UserPrefs.getUserId(getActivity()));
            }
            break;
            case R.id.ipvl_portrait:{
                if (analyticsTracker != null) {
                    analyticsTracker.onLog("goto_profile", "" + PlayVideoListFragment.this.adapter.getData().get(currentPosition).userId);
                }
            }
            break;
            // Copies the global danmaku flag into the model before handing it to the dialog, with
            // this fragment as its listener.
            case R.id.iv_more: {
                VideoMoreDialog dialog = new VideoMoreDialog(getContext());
                Bundle bundle = new Bundle();
                model.openDanMuState = MyApplication.danmakuOn;
                bundle.putParcelable("model", model);
                dialog.setArguments(bundle);
                dialog.setListener(this);
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            }
        }
    }


    public void setAnalyticsTracker(LogCallback analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }


    /**
     * Uses the binder held by the connection bound in initView to start downloading the item's
     * video URL.
     */
    @Override
    public void onDownloadVideo(DynamicDetaisModel model) {
        downloadConnection.getBinder().startDownload(model.videoUrl);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_play_video_list;
    }

    /**
     * Writes the global flag that playAt reads for every later item. Turning it on clears the
     * container, shows it, rebinds the current item and resumes the view. Turning it off only
     * pauses the danmaku; the container stays visible until the next playAt hides it.
     */
    @Override
    public void onDanmakuSwitched(boolean danmakuOn) {
        MyApplication.danmakuOn = danmakuOn;
        if (commentPanel != null) {

            RelativeLayout animLayout = animContainer;
            if (MyApplication.danmakuOn) {
                animLayout.removeAllViews();
                animLayout.setVisibility(View.VISIBLE);
                commentPanel.bindDynamic(adapter.getData().get(currentPosition)).resumeView();
            } else {
                commentPanel.pauseDanmaku();
            }
        }
    }

    /**
     * Stops playback, then removes the current item. currentPosition is left as is, so it now
     * indexes the following item, or one past the end if the last item was removed.
     */
    @Override
    public void onDynamicDeleted() {
        videoPlayerController.userPause();
        adapter.remove(currentPosition);
    }

    /**
     * The id sent to the presenter comes from the current item, not from the dynamicId argument.
     */
    @Override
    public void onDeleteRequested(int dynamicId) {
        ((DynamicVideoPresenter) presenter).deleteDynamic(adapter.getData().get(currentPosition).dynamicId, UserPrefs.getUserId(getActivity()));
    }

    @Override
    public void onShareStarted(int dynamicId) {
        ((DynamicVideoPresenter) presenter).addShareCount(dynamicId,UserPrefs.getUserId(getActivity()));
    }

    /**
     * Drops results when the list is empty or when they belong to an item other than the current
     * one, such as after scrolling away. Otherwise the stored count and its label become the
     * number of loaded comments.
     */
    @Override
    public void onCommentsLoaded(int dynamicId, LinkedList<DynamicCommentModel> comments) {
        if (adapter == null || adapter.getData().size() == 0) {
            return;
        }
        if (adapter.getData().get(currentPosition).dynamicId != dynamicId) {
            return;
        }
        adapter.getData().get(currentPosition).commentCount = comments.size();
        TextView commentNumView = (TextView) adapter.getViewByPosition(currentPosition, R.id.ipvl_comment_num);
        if (commentNumView != null) {
            commentNumView.setText("" + comments.size());
        }
    }


}
