/*
 * Shows the comments of one bound dynamic in two ways: as danmaku rows that slide across a
 * container, and as a list in a bottom sheet where a user can like, copy, delete or reply.
 * bindDynamic or setDynamicId must run first, since loadDanmaku skips id 0 and sending reads
 * dynamicDetail. Danmaku batches arrive in showComments, which starts a worker thread that feeds
 * views into the container. When its batch runs out, the worker asks the presenter for the next
 * one, so playback loops until paused or cleared. List pages arrive in onCommentsReceived, and a
 * tap on a row records selectedPosition and clickedChildView, which later callbacks read to update
 * that same row.
 */
package com.welbetec.kiki.comment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.BasePresenterView;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.feed.DynamicCommentContract;
import com.welbetec.kiki.presenter.VideoCommentPresenter2;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.util.ScreenUtils;
import com.welbetec.kiki.util.KeyboardUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.CommentListAdapter;
import com.welbetec.kiki.widget.CrashLinearLayoutManager;
import com.welbetec.kiki.widget.CustomDialog;
import com.welbetec.kiki.widget.ResizableBottomSheetDialog;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the view side of DynamicCommentContract: user actions go to the presenter, and results
 * come back through the on... callbacks here. The class also handles its own clicks, editor
 * actions and list child clicks.
 */
public class CommentView extends BasePresenterView implements View.OnClickListener,
        TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, DynamicCommentContract.DynamicCommentView {
    private View commentRootView;
    private RecyclerView commentRecycler;
    private RelativeLayout commentContainer;
    private TextView commentEntryText;
    private View emptyView;
    private TextView titleText;
    private EditText commentEditText;
    private TextView commentInputHint;
    /**
     * Id of the bound dynamic, where 0 means none is bound and loadDanmaku then does nothing.
     * showComments drops any batch whose id differs from it.
     */
    private int dynamicId;
    /**
     * Set only by clearDanmaku. Afterwards removeDanmakuView no longer detaches views whose
     * animation ends, since the container was already emptied.
     */
    private boolean isDestroyed = false;
    /**
     * Set to false only by clearDanmaku and never back to true here. After a clear, every later
     * danmaku batch is dropped and no worker asks for another.
     */
    private boolean isVisibleNow = true;

    //评论列表控件
    private CommentListAdapter commentAdapter;
    /**
     * Backing list handed to CommentListAdapter in initView; clearDanmaku clears it.
     */
    private List<DynamicCommentModel> pendingList = new LinkedList<>();

    /**
     * True between pauseDanmaku and resumeView. While it is set, new batches are dropped and a
     * finished worker does not request the next one.
     */
    private boolean isPaused = false;

    // 评论列表模式
    private int sortType = -1;

    /**
     * 动态详情数据
     */
    private DynamicDetaisModel dynamicDetail;

    /**
     * true 发送弹幕评论，false 回复评论
     */
    private boolean isDanmakuMode = true;

    /**
     * 评论操作菜单
     */
    private CustomDialog commentMenu = null;

    /**
     * 评论输入框
     */
    public CustomDialog inputDialog = null;

    private BottomSheetDialog bottomSheet;

    /**
     * Adapter position of the row last tapped in onItemChildClick. Menu actions, delete, like
     * updates and reply sending all read it.
     */
    int selectedPosition;

    /**
     * The child view tapped along with selectedPosition. updateLikeState looks up the star icon
     * and count inside it, so for that callback it must be the layout_star view.
     */
    private View clickedChildView;

    /**
     * 屏幕尺寸
     */
    private int screenWidth = ScreenUtils.getScreenWidth();
    private int screenHeight = ScreenUtils.getScreenHeight();

    /**
     * 被回复的评论
     */
    private DynamicCommentModel replyTarget;

    private DynamicCommentModel draftComment;

    /**
     * 待播放的弹幕评论
     */
    private volatile LinkedList<DynamicCommentModel> pendingComments;

    private CommentView.CommentsListener listener;
    /**
     * Set by the worker loop and cleared when the current batch's worker ends. resumeDanmaku and
     * pauseDanmaku use it to decide whether the queue and views must be cleared.
     */
    private boolean isDanmakuPlaying;

    @Override
    protected int getLayoutId() {
        // No layout id is returned, because initView inflates layout_comment_view itself and keeps
        // it for the bottom sheet.
        return 0;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Every call site casts presenter to VideoCommentPresenter2, so an override of createCommentPresenter
        // must return that type.
        return createCommentPresenter();
    }

    public CommentView(Context context, ViewGroup mRoot) {
        super(context, mRoot);
    }

    /**
     * Overridable factory; the presenter it returns is the one createPresenter hands to the base
     * class.
     */
    protected VideoCommentPresenter2 createCommentPresenter() {
        return new VideoCommentPresenter2(this);
    }

    /**
     * Needs a bound dynamic, so with dynamicId 0 no request is sent.
     */
    public void loadDanmaku() {
        if (dynamicId != 0) {
            ((VideoCommentPresenter2) presenter).loadDanmaku(dynamicId, UserPrefs.getUserId(getContext()));
        }
    }

    @Override
    protected void initView(Context context, View viewRootContainer) {
        // Inflated without a parent because it becomes the content of the bottom sheet in
        // showCommentSheet rather than part of the root container.
        commentRootView = LayoutInflater.from(context).inflate(R.layout.layout_comment_view, null);

        //弹幕布局
        commentRecycler = (RecyclerView) commentRootView.findViewById(R.id.comment_view_recycler);
        commentContainer = (RelativeLayout) commentRootView.findViewById(R.id.comment_all_view);
        commentEntryText = (TextView) commentRootView.findViewById(R.id.comment_text);

        commentRootView.findViewById(R.id.comment_no_data).setVisibility(View.GONE);
        emptyView = LayoutInflater.from(context).inflate(R.layout.empty_comments_list, null);
        titleText = (TextView) commentRootView.findViewById(R.id.comment_view_title);
        // Same comment_text view as commentEntryText. It opens the danmaku input on click and
        // mirrors the typed text.
        commentInputHint = (TextView) commentRootView.findViewById(R.id.comment_text);
        commentInputHint.setOnClickListener(this);

        commentRootView.findViewById(R.id.comment_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bottomSheet is set whenever this button is visible, because the root view is
                // only shown after showCommentSheet makes it the sheet's content.
                bottomSheet.dismiss();
            }
        });

        commentRecycler.setLayoutManager(new CrashLinearLayoutManager(context));
        commentAdapter = new CommentListAdapter(pendingList);
        commentAdapter.setCommentStyle(sortType);
        commentAdapter.setEmptyView(emptyView);
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((VideoCommentPresenter2) presenter).loadMore();
            }
        }, commentRecycler);
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 显示弹幕评论
     */
    @Override
    public void showComments(final int dynamicId, final LinkedList<DynamicCommentModel> comments) {
        //设置下总评论数量
        if (commentAdapter != null) {
            // The title shows the size of this danmaku batch; onCommentsReceived and
            // onCommentDeleted later set it to the list size instead.
            titleText.setText(String.format(getContext().getResources().getString(R.string.comment_title), comments.size()));
        }
        // Skips empty batches, paused or cleared state, and responses for a dynamic that is no longer bound.
        if (comments == null || comments.size() == 0
                || isPaused || !isVisibleNow || dynamicId != this.dynamicId) {
            //do nothing
        } else {
            // Publishing the batch makes it current. Any older worker then fails hasPending at its
            // next check and stops feeding views.
            pendingComments = comments;
            final LinkedList<DynamicCommentModel> queue = comments;
            // Fixed at start: the number of danmaku this worker lets on screen at once, capped
            // again at 10 below.
            final int count = pendingComments.size();
            final RelativeLayout container = (RelativeLayout) getContainer();
            // Runs off the main thread so the sleeps don't block the UI; addDanmakuView posts the
            // actual view changes to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // First waits in 100 ms steps until earlier danmaku have scrolled off, leaving
                    // no more than count on screen.
                    while (container.getChildCount() > count) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    while (hasPending(queue)) {
                        // Adds at most one view per 600 ms pass, and only while fewer than count
                        // and fewer than 10 are shown. For example, with a batch of 20 and 10
                        // views on screen, it waits until one finishes its 6–9 s run.
                        if (container.getChildCount() < count && container.getChildCount() < 10) {
                            addDanmakuView(pollPending(queue), container, true);
                        }
                        try {
                            isDanmakuPlaying = true;
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // A newer batch has its own worker, which sets the flag and loads the next batch.
                    if (queue != pendingComments) {
                        return;
                    }
                    // Only the worker of the current batch clears the flag, so a replaced worker
                    // cannot mark a newer one as idle.
                    isDanmakuPlaying = false;

                    // Requesting the next batch here makes playback a continuous loop. The check
                    // inside lets pauseDanmaku and clearDanmaku, which empty the queue to end this
                    // loop, also stop the reload.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleNow && !isPaused) {
                                ((VideoCommentPresenter2) presenter).loadDanmaku(CommentView.this.dynamicId, UserPrefs.getUserId(getContext()));
                            }
                        }
                    });
                }
            }).start();
        }

        // Runs for every response, including batches dropped above for playback.
        if (listener != null) {
            listener.onCommentsLoaded(this.dynamicId, comments);
        }
    }

    /**
     * 添加一条弹幕
     */
    private void addDanmakuView(final DynamicCommentModel model, final RelativeLayout container, boolean animate) {
        // pollPending returns null when the queue was emptied between the check and the poll; such
        // calls add nothing.
        if (model == null) {
            return;
        }
        // May run on the worker thread. Only inflation and setup happen here, while attaching to
        // the container is posted to the handler.
        final View danmakuView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_danmaku, null, false);
        danmakuView.setTag(Integer.valueOf(1));
        SimpleDraweeView portrait = (SimpleDraweeView) danmakuView.findViewById(R.id.video_danmaku_portrait);
        TextView contentText = (TextView) danmakuView.findViewById(R.id.video_danmaku_text);
        portrait.setImageURI(model.headUrl);
        contentText.setText(model.content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        danmakuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a sliding danmaku makes its comment the reply target, switches the
                // adapter to style 3 and opens the list sheet.
                replyTarget = model;
                commentAdapter.setCommentStyle(3);
                showCommentSheet();
            }
        });

        params.leftMargin = 0;
        // Random top offset inside the top third of the screen less 30 dp. With a 1920 px screen
        // and 30 dp = 90 px, it falls in 0..549.
        params.topMargin = randomBetween(0, ScreenUtils.getScreenHeight() / 3 - ScreenUtils.dp2px(30.0F));
        danmakuView.setLayoutParams(params);
        // Each danmaku gets its own speed: 6000 to 8999 ms to cross the screen.
        final int duration = randomBetween(6000, 9000);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The animation starts before the view is attached, and the view is removed again
                // when that animation ends.
                animateDanmaku(duration, danmakuView, false);
                container.addView(danmakuView);
            }
        });
    }

    public void animateDanmaku(final int duration, final View view, boolean animate) {
        // Slides from past the right edge to one screen width left of its start. The params width
        // is the WRAP_CONTENT constant -2, so on a 1080 px screen a new view moves from
        // translationX 1078 to -1080.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
                new float[]{((RelativeLayout.LayoutParams) view.getLayoutParams()).width + screenWidth, view.getTranslationX() - screenWidth});
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDanmakuView(view);
                    }
                });
            }
        });

        // Linear timing keeps the speed constant across the whole crossing.
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    private void removeDanmakuView(View view) {
        if (view == null) {
            return;
        }

        if (!isDestroyed) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * Returns a value from small up to large - 1, since Math.random stays below 1. For example,
     * randomBetween(6000, 9000) gives 6000..8999, and equal bounds give small.
     */
    private int randomBetween(int small, int large) {
        int delta = large - small;
        int addend = (int) (Math.random() * delta);
        return small + addend;
    }

    private boolean hasPending(LinkedList<DynamicCommentModel> queue) {
        // Locks on the batch, as pollPending and clearPending do. Returns false both when the
        // batch is empty and when a newer batch has replaced it, which is how an old worker stops.
        synchronized (queue) {
            return queue == pendingComments && queue.size() != 0;
        }
    }

    private DynamicCommentModel pollPending(LinkedList<DynamicCommentModel> queue) {
        synchronized (queue) {
            // poll gives null on an empty list instead of throwing, and addDanmakuView ignores
            // null.
            return queue.poll();
        }
    }

    private void clearPending() {
        // Reads the volatile field once so the same list is locked and cleared even if a new batch
        // is published meanwhile. Emptying it ends the current worker's loop at its next
        // hasPending check.
        LinkedList<DynamicCommentModel> queue = pendingComments;
        if (queue != null) {
            synchronized (queue) {
                queue.clear();
            }
        }
    }

    /**
     * Reports each danmaku batch with the id bound at that moment.
     */
    public interface CommentsListener {
        void onCommentsLoaded(int dynamicId, LinkedList<DynamicCommentModel> comments);
    }

    @Override
    public void onNoMoreData() {
    }

    @Override
    public void onCommentsReceived(final List<DynamicCommentModel> comments,
                                   boolean requestAdd, boolean moreDataAvailable) {

        // Stops the adapter's load-more state first; loadMoreEnd marks that no further page
        // exists.
        if (commentAdapter != null) {
            commentAdapter.loadMoreComplete();
            if (!moreDataAvailable) {
                commentAdapter.loadMoreEnd();
            }
        }
        // sortType decides how a page lands. Values 1 and 3 pin the reply target via
        // mergeComments. Value 2 shows the page and then requests replies of the target's parent
        // comment. Any other value appends or replaces.
        switch (sortType) {
            case 1:
            case 3:
                mergeComments(requestAdd, replyTarget, comments, null);
                break;
            case 2:

                commentAdapter.setNewData(comments);
                // Mode 2 needs replyTarget set before a page arrives.
                loadReplies(replyTarget.parentTalkCommentId);
                break;
            default:
                if (requestAdd) {
                    commentAdapter.addData(comments);
                } else {
                    commentAdapter.setNewData(comments);
                }
                break;
        }
        // The title now counts the rows in the adapter, not the batch size that showComments used.
        titleText.setText(String.format(getContext().getResources().getString(R.string.comment_title), commentAdapter.getData().size()));
    }

    /**
     * 合并评论
     *
     * @param requestAdd
     * @param replyTarget
     * @param commentList
     */
    private void mergeComments(boolean requestAdd
            , DynamicCommentModel replyTarget, List<DynamicCommentModel> commentList
            , DynamicCommentModel commentModel) {
        // With no reply target the page is not shown at all. In modes 1 and 3, setReplyTarget or a
        // danmaku tap must come first.
        if (replyTarget == null) {
            return;
        } else {
            // Drops the target and the new reply from the page by talkCommentId, so re-inserting
            // them at the top does not show them twice.
            for (int i = 0; i < commentList.size(); i++) {
                if (replyTarget != null && replyTarget.talkCommentId == commentList.get(i).talkCommentId) {
                    commentList.remove(i);
                }
            }
            for (int i = 0; i < commentList.size(); i++) {
                if (commentModel != null && commentModel.talkCommentId == commentList.get(i).talkCommentId) {
                    commentList.remove(i);
                }
            }
            if (replyTarget != null) {
                if (requestAdd) {
                    // An appended page is only filtered, since the target is already at the top
                    // from the first page.
                    commentAdapter.addData(commentList);
                } else {
                    // On a fresh load the target goes to index 0 and the new reply, if any, to
                    // index 1. For example, page [A, T, B] with target T becomes [T, A, B].
                    commentList.add(0, replyTarget);
                    if (commentModel != null) {
                        commentList.add(1, commentModel);
                    }
                    commentAdapter.setNewData(commentList);
                }
            } else {
                if (requestAdd) {
                    commentAdapter.addData(commentList);
                } else {
                    commentAdapter.setNewData(commentList);
                }
            }
        }
    }

    @Override
    public void onCommentsAppended(List<DynamicCommentModel> comments) {
    }

    @Override
    public void onCommentDeleted(String message) {
        if (commentMenu != null && commentMenu.isShowing()) {
            commentMenu.dismiss();
        }

        // Removes the row at the position recorded by the tap that opened the menu, so it assumes
        // the list has not shifted since then.
        commentAdapter.remove(selectedPosition);
        titleText.setText(String.format(getContext().getResources().getString(R.string.comment_title), commentAdapter.getData().size()));
    }

    @Override
    public void onCommentSent(Integer commentId) {
        ((VideoCommentPresenter2) presenter).reloadFromFirstPage(dynamicId, UserPrefs.getUserId(getContext()));

        // The input dialog closes once the comment is sent.
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }

        // Builds a local copy of the sent comment so it slides across at once. The text must be
        // read here, before the field is cleared below.
        DynamicCommentModel model = new DynamicCommentModel();
        model.setContent(commentEditText.getText().toString());
        model.setCommentId(commentId);
        model.setDynamicId(dynamicId);
        model.userId = UserPrefs.getUserId(getContext());

        model.setHeadUrl(UserPrefs.getAvatarUrl(getContext()));
        addDanmakuView(model, (RelativeLayout) getContainer(), false);

        commentEditText.setText("");
        // commentInputHint mirrors the editor through the TextWatcher, so it is reset too.
        commentInputHint.setText("");
    }

    @Override
    public void onReplyAdded(DynamicCommentModel comment) {
        // Re-pins the target and places the new reply right under it, working on the list returned
        // by getData().
        mergeComments(false, replyTarget, commentAdapter.getData(), comment);
    }

    @Override
    public void updateLikeState(int toState) {
        if (commentAdapter != null) {
            // Works on the row recorded by onItemChildClick, changing its count text and icon in
            // place instead of rebinding the row.
            DynamicCommentModel commentModel = commentAdapter.getItem(selectedPosition);

            ImageView starImage = (ImageView) clickedChildView.findViewById(R.id.iv_star);
            TextView starNumber = (TextView) clickedChildView.findViewById(R.id.tv_star_num);

            // 1 means liked. Unliking clamps at zero, so a count of 0 stays 0 instead of going to
            // -1.
            if (toState == 1) {
                //处理点赞数
                commentModel.likeCount += 1;
                starNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FE3C6E));
            } else {
                commentModel.likeCount -= 1;
                if (commentModel.likeCount < 0) {
                    commentModel.likeCount = 0;
                }
                starNumber.setTextColor(ContextCompat.getColor(getContext(), R.color.color_C9C9C9));
            }
            starNumber.setText(commentModel.likeCount + "");
            //处理点赞状态
            starImage.setImageResource(toState == 1 ? R.drawable.icon_awesome_h : R.drawable.icon_awesome);
            commentModel.likeState = toState;
        }
    }

    /**
     * 清空Danmaku
     */
    public void clearDanmaku() {
        // Both flags are set in every case. The queue, list and container are cleared only if a
        // batch was ever published.
        isDestroyed = true;
        isVisibleNow = false;
        if (pendingComments != null) {
            clearPending();
            pendingList.clear();
            getContainer().removeAllViews();
        }
    }

    /**
     * 播放中则清空弹幕，否则重新加载
     */
    public void resumeDanmaku() {
        if (pendingComments != null) {
            // While a worker runs, emptying its queue makes it finish and request the next batch
            // itself, so no direct load is needed. Otherwise a load starts right away.
            if (isDanmakuPlaying) {
                clearPending();
                getContainer().removeAllViews();
            } else {
                loadDanmaku();
            }
        } else {
            loadDanmaku();
        }
    }

    /**
     * 切换界面时 取消数据
     */
    public void pauseDanmaku() {
        // Ends a running worker and removes the rows on screen. Because isPaused is set right
        // after, the worker's closing reload is skipped.
        if (isDanmakuPlaying) {
            clearPending();
            getContainer().removeAllViews();
        }
        isPaused = true;
        getContainer().setVisibility(View.GONE);

    }

    /**
     * 返回当前界面时 加载数据
     */
    public void resumeView() {
        if (isPaused) {
            isPaused = false;
            getContainer().setVisibility(View.VISIBLE);
        }
        // Loads a new batch even if the view was not paused.
        loadDanmaku();
    }

    /**
     * 评论列表
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped row and view before branching, because the menu, delete, like and send
        // paths read them later.
        selectedPosition = position;
        clickedChildView = view;
        final DynamicCommentModel temp = commentAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.sdv_avator: //点击头像
                ProfileActivity.start(getContext(), temp.userId, AppConstants.ProfileKeys.myDataKey);
                break;
            case R.id.layout_center: //点击评论
                ensureCommentMenu();
                commentMenu.findViewById(R.id.lcm_reply_view).setVisibility(View.VISIBLE);
                commentMenu.findViewById(R.id.lcm_copy).setVisibility(View.VISIBLE);
                // All three actions are shown first because the dialog is reused and the previous
                // tap may have hidden one.
                commentMenu.findViewById(R.id.lcm_delete_view).setVisibility(View.VISIBLE);

                //是自己 删除评论显示  其他人回复显示
                if (temp.userId == UserPrefs.getUserId(getContext())) {
                    commentMenu.findViewById(R.id.lcm_reply_view).setVisibility(View.GONE);
                } else {
                    commentMenu.findViewById(R.id.lcm_delete_view).setVisibility(View.GONE);
                }
                commentMenu.show();

                break;

            case R.id.layout_star: //点赞
                // The toggle direction follows the row's stored likeState; updateLikeState later
                // applies the new state to clickedChildView.
                if (temp.likeState == 0) {
                    ((VideoCommentPresenter2) presenter).starComment(UserPrefs.getUserId(getContext()),
                            temp.userId, dynamicId, temp.talkCommentId);
                } else {
                    ((VideoCommentPresenter2) presenter).unstarComment(UserPrefs.getUserId(getContext()),
                            temp.userId, dynamicId, temp.talkCommentId);
                }
                break;
        }
    }

    /**
     * 初始化评论弹框
     */
    private void ensureCommentMenu() {
        // Built once and reused, with its buttons routing back to onClick.
        if (commentMenu == null) {
            commentMenu = new CustomDialog(getContext(), R.layout.layout_comment_menu);
            TextView reply = (TextView) commentMenu.findViewById(R.id.lcm_reply);
            TextView copy = (TextView) commentMenu.findViewById(R.id.lcm_copy);
            TextView delete = (TextView) commentMenu.findViewById(R.id.lcm_delete);
            TextView cancel = (TextView) commentMenu.findViewById(R.id.lcm_cancel);
            reply.setOnClickListener(this);
            copy.setOnClickListener(this);
            delete.setOnClickListener(this);
            cancel.setOnClickListener(this);
            commentMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commentMenu.getCustomView().setTag(null);
                }
            });
        }
    }

    /**
     * Sets the hint on both views. Before the input dialog exists only the entry text gets it, and
     * the dialog's show listener copies it over.
     */
    public void setInputHint(String hint) {
        if (commentInputHint != null) {
            commentInputHint.setHint(hint);
        }
        if (commentEditText != null) {
            commentEditText.setHint(hint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lcm_reply:
                // Switches sending to reply mode, aimed at the comment at selectedPosition.
                isDanmakuMode = false;
                setInputHint(String.format(getContext().getString(R.string.comment_reply_tip), commentAdapter.getItem(selectedPosition).nickname));
                showInputDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideKeyboard(getContext());
                    }
                });

                if (commentMenu != null && commentMenu.isShowing()) {
                    commentMenu.dismiss();
                }
                break;
            case R.id.lcm_copy:
                CommonUtils.copyToClipboard(getContext(), commentAdapter.getItem(selectedPosition).content);
                ToastUtils.showShort(getContext(), "复制成功");
                if (commentMenu != null && commentMenu.isShowing()) {
                    commentMenu.dismiss();
                }
                break;
            // The menu stays open here; onCommentDeleted dismisses it.
            case R.id.lcm_delete:
                ((VideoCommentPresenter2) presenter)
                        .deleteComment(dynamicId
                                , commentAdapter.getItem(selectedPosition).talkCommentId);
                break;
            case R.id.lcm_cancel:
                if (commentMenu != null && commentMenu.isShowing()) {
                    commentMenu.dismiss();
                }
                break;
            case R.id.fast_input_tv:
            case R.id.comment_text:
                // Both entry points switch back to danmaku mode.
                isDanmakuMode = true;
                setInputHint(getContext().getString(R.string.send_danmu));
                showInputDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hideKeyboard(getContext());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is consumed. Blank or whitespace-only text is ignored but still
        // returns true.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String commentsText = commentEditText.getText() + "";

            if (commentsText.trim().length() > 0) {
                // Danmaku mode posts a new top-level comment, while reply mode passes the selected
                // row's talkCommentId and author. Both read dynamicDetail, so bindDynamic must
                // have run.
                if (isDanmakuMode) {
                    ((VideoCommentPresenter2) presenter)
                            .addVideoComment(commentsText, dynamicId, UserPrefs.getUserId(getContext()),
                                    dynamicDetail.coverUrl, dynamicDetail.userId);
                } else {
                    ((VideoCommentPresenter2) presenter)
                            .addDynamicComment(UserPrefs.getUserId(getContext()), dynamicId, commentsText,
                                    dynamicDetail.coverUrl, dynamicDetail.userId,
                                    commentAdapter.getItem(selectedPosition).talkCommentId,
                                    commentAdapter.getItem(selectedPosition).userId);

                }

            }
            return true;
        }
        return false;
    }

    /**
     * 加载某条评论的回复
     */
    public void loadReplies(int commentId) {
        ((VideoCommentPresenter2) presenter).loadReplies(commentId);
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * The target is what mergeComments pins, and mode 2 reads its parent id.
     */
    public void setReplyTarget(DynamicCommentModel model) {
        this.replyTarget = model;
    }

    public void setCommentListener(CommentView.CommentsListener listener) {
        this.listener = listener;
    }

    /**
     * Sets both the detail used when sending and the id used for loading, and returns this for
     * chaining.
     */
    public CommentView bindDynamic(DynamicDetaisModel dynamic) {
        this.dynamicDetail = dynamic;
        this.dynamicId = dynamic.dynamicId;
        return this;
    }

    /**
     * Stored for onCommentsReceived and forwarded to the adapter if initView already ran.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        if (commentAdapter != null) {
            commentAdapter.setCommentStyle(sortType);
        }
    }

    /**
     * Reloads the first page on every opening, while the sheet around commentRootView is built
     * only once.
     */
    public void showCommentSheet() {
        ((VideoCommentPresenter2) presenter).reloadFromFirstPage(dynamicId, UserPrefs.getUserId(getContext()));

        if (bottomSheet == null) {
            bottomSheet = new ResizableBottomSheetDialog(getContext(), R.style.TransBottomSheetDialogStyle, ScreenUtils.getScreenHeight() * 2 / 3
                    , ScreenUtils.getScreenHeight() / 3 * 2);
            bottomSheet.getWindow().setSoftInputMode(512);
            bottomSheet.getWindow().setBackgroundDrawableResource(R.color.transparent);
            bottomSheet.setContentView(commentRootView);
        }

        bottomSheet.show();
    }

    public EditText showInputDialog(DialogInterface.OnDismissListener listener) {
        // Built on first use only, so the first call's dismiss listener stays attached and later
        // listener arguments are not used.
        if (inputDialog == null) {
            inputDialog = new CustomDialog(getContext(), R.layout.layout_comment_input_view);
            commentEditText = (EditText) inputDialog.findViewById(R.id.comment_edit_text);
            commentEditText.setOnEditorActionListener(this);
            commentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Copies the typed text into the entry row so it still shows the draft after
                    // the dialog closes.
                    commentInputHint.setText(commentEditText.getText() + "");
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    KeyboardUtils.showSoftInput(commentEditText);
                    // Takes the hint set through setInputHint, covering calls made before the
                    // editor existed.
                    commentEditText.setHint(commentInputHint.getHint());
                }
            });
            inputDialog.setOnDismissListener(listener);
        }
        inputDialog.show();
        // Requests the keyboard again 300 ms after showing, in addition to the show listener's
        // request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(commentEditText);
            }
        }, 300);
        return commentEditText;
    }
}
