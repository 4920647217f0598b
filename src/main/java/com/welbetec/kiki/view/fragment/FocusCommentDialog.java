/*
 * Shows the comments of one dynamic item in a bottom sheet and lets the user page through them,
 * post a comment or a reply, and copy, delete, like or unlike a comment. onCreateDialog finds the
 * views first, then initData reads the arguments and requests page one, and initListeners wires
 * the adapter, the menus and keyboard handling. Presenter callbacks change commentList, the same
 * list the adapter draws, and then notify the adapter. The fields inputMode, replyPos,
 * lastClickPos and editText are shared by the row menus, the input dialog, both keyboard-hide
 * handlers and sendComment. Together they decide whether the next send is a top-level comment or a
 * reply, and to which row.
 */
package com.welbetec.kiki.view.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.CommentListBean;
import com.welbetec.kiki.bean.CommentListInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.event.ModeEvent;
import com.welbetec.kiki.contract.CommentListView;
import com.welbetec.kiki.contract.CommentSubmitView;
import com.welbetec.kiki.contract.PageView;
import com.welbetec.kiki.presenter.CommentPresenter;
import com.welbetec.kiki.presenter.CommentStarPresenter;
import com.welbetec.kiki.util.KeyboardVisibilityListener;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.KeyboardUtils;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.request.CommentRequest;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.FocusCommentAdapter;
import com.welbetec.kiki.widget.ResizableBottomSheetDialog;
import com.welbetec.kiki.widget.TextEditTextView;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 描  述：关注列表评论弹窗
 */

public class FocusCommentDialog extends BottomSheetDialogFragment implements
        View.OnClickListener, CommentListView, PageView, CommentSubmitView {
    private TextView commentInput;
    private TextView commentNumView;
    private RecyclerView recyclerView;
    private ImageView closeView;
    private BottomSheetBehavior bottomSheetBehavior;
    private FocusCommentAdapter adapter;
    private CommentPresenter commentPresenter;
    private KeyboardVisibilityListener keyboardVisibilityListener;
    /**
     * The adapter is built on this same list object, so every change here reaches the screen once
     * the adapter is notified.
     */
    private ArrayList<CommentListInfo> commentList = new ArrayList<>();
    /**
     * The next page to request: it starts at 1 and onCommentListLoaded advances it after each
     * successful response, so load-more requests use it as is.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Identifies the item whose comments are shown and is sent with every load, submit, delete,
     * like and unlike request.
     */
    private int dynamicId;
    private String videoCover;
    /**
     * Owner of the item: onItemClick compares it with the current user id to choose which row menu
     * to show.
     */
    private int dynamicUserId;
    /**
     * Must run after onCreateDialog has found the views, because it writes the title into
     * commentNumView and attaches the adapter to recyclerView. If there are no arguments, the ids
     * and counts stay 0 and videoCover stays null.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            dynamicId = arguments.getInt("dynamicId");
            videoCover = arguments.getString("videoCover");
            dynamicUserId = arguments.getInt("dynamicUserId");
            // Seeds the title count: from here on it is only changed locally, by one on each
            // submit and each delete, and never read back from the server.
            commentCount = arguments.getInt("commentCount");
            focusListPos = arguments.getInt("focusListPos");
        }
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The count fills the comment_title format string, so a commentCount of 12 is shown
        // through that pattern as 12.
        commentNumView.setText(String.format(getString(R.string.comment_title), commentCount));
        adapter = new FocusCommentAdapter(commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        // Inflated once and reused each time the list turns out empty after loading or after
        // updateLoadState.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_comments_list, null);
        commentPresenter = new CommentPresenter(getContext(), this, this);
        // Requests page 1. The result comes back through onCommentListLoaded or
        // onCommentListFailed, and the presenter gets this fragment both as its list view and as
        // its submit view.
        commentPresenter.loadComments(dynamicId, page, pageSize);
        // Like and unlike results come back through onCommentLiked and onCommentUnliked with the
        // row position that was passed in.
        likePresenter = new CommentStarPresenter(getContext(), this);
    }

    /**
     * Needs adapter, commentInput and closeView to be non-null, so it runs after initData in
     * onCreateDialog.
     */
    private void initListeners() {
        closeView.setOnClickListener(this);
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the editor aimed at replyPos, so an unfinished reply keeps its target
                // row. replyPos stays -1 until a reply is chosen from a menu, and -1 gives the
                // generic hint.
                showInputDialog(replyPos);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.i("getCommentList", "onLoadMoreRequested");
                // Uses the current page, which onCommentListLoaded has already moved past the last
                // page it received.
                commentPresenter.loadComments(dynamicId, page, pageSize);
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.sdv_avator:
                        // Only another user's avatar opens a profile: tapping your own avatar does
                        // nothing.
                        if (commentList.get(position).userId != UserPrefs.getUserId(getContext())) {
                            ProfileActivity.start(getContext(), commentList.get(position).userId, "my_data");
                        }
                        break;
                    case R.id.layout_star:
                        // A likeState of 0 sends a like and any other value sends an unlike. The
                        // position travels with the request so the callback updates the same row.
                        if (commentList.get(position).likeState == 0) {
                            likePresenter.likeComment(commentList.get(position).talkCommentId,
                                    commentList.get(position).userId, dynamicId, position);
                        } else {
                            likePresenter.unlikeComment(commentList.get(position).talkCommentId,
                                    dynamicId, position);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Your own comment always gets the copy/delete menu. If you own the item, someone
                // else's comment gets reply/copy/delete; otherwise it gets reply/copy only.
                if (dynamicUserId == UserPrefs.getUserId(getContext())) {
                    if (commentList.get(position).userId == UserPrefs.getUserId(getContext())) {
                        showMyLeaveMsgMenu(position);
                    } else {
                        showMyCommentMenu(position);
                    }
                } else {
                    if (commentList.get(position).userId == UserPrefs.getUserId(getContext())) {
                        showMyLeaveMsgMenu(position);
                    } else {
                        showOtherCommentMenu(position);
                    }
                }
            }
        });
        // Watches the activity's content frame so a keyboard closed by any means is noticed. The
        // listener is detached in onDestroyView.
        FrameLayout parent = (FrameLayout) ((ViewGroup) getActivity()
                .getWindow().getDecorView()).findViewById(android.R.id.content);
        keyboardVisibilityListener = new KeyboardVisibilityListener(parent);
        keyboardVisibilityListener.addListener(new
           KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.log("soft_open");

            }

            @Override
            public void onKeyboardHidden() {
                // When the keyboard hides, the editor closes and its trimmed text moves back into
                // commentInput as a draft that showInputDialog will restore. An empty draft resets
                // the mode so the next send is a top-level comment.
                if (inputDialog != null) {
                    inputDialog.dismiss();
                }
                if (editText != null) {
                    commentInput.setText(editText.getText().toString().trim());
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        inputMode = commentMode;
                    }
                }
                LogUtils.log("soft_hidd");

            }
        });
    }

    /**
     * Menu for another user's comment on an item you don't own: reply, copy or cancel.
     */
    private void showOtherCommentMenu(final int position) {
        new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_other_video)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setScreenWidthAspect(getContext(), 1)     // 设置宽度的比率
                .setCancelableOutside(false)
                .addOnClickListener(R.id.reply, R.id.copy, R.id.btn_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.reply:
                                inputMode = replyMode;
                                // If the last row acted on belongs to another user, the draft is
                                // cleared so text meant for one person is not sent to another. For
                                // example, a last row by user 5 and this row by user 7 clears it.
                                // With lastClickPos at -1 the check is skipped.
                                if (lastClickPos != -1) {
                                    if (commentList.get(position).userId != commentList.get(lastClickPos).userId) {
                                        commentInput.setText("");
                                    }
                                }
                                // The editor is opened with position passed in directly, so its
                                // hint names this row even though replyPos is only updated on the
                                // next line.
                                showInputDialog(position);
                                replyPos = position;
                                lastClickPos = position;
                                dialog.dismiss();
                                break;
                            case R.id.copy:
                                // Copying switches back to comment mode, so a later send without
                                // choosing reply again posts a top-level comment.
                                inputMode = commentMode;
                                ClipData copy = ClipData.newPlainText("text", commentList.get(position).content);
                                clipboardManager.setPrimaryClip(copy);
                                lastClickPos = position;
                                dialog.dismiss();
                                break;
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Menu for someone else's comment on your own item: the same reply and copy handling as
     * showOtherCommentMenu, plus delete.
     */
    private void showMyCommentMenu(final int position) {
        new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_myself_video)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setScreenWidthAspect(getContext(), 1)     // 设置宽度的比率
                .setCancelableOutside(false)
                .addOnClickListener(R.id.reply, R.id.copy, R.id.delete, R.id.btn_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.reply:
                                inputMode = replyMode;
                                if (lastClickPos != -1) {
                                    if (commentList.get(position).userId != commentList.get(lastClickPos).userId) {
                                        commentInput.setText("");
                                    }
                                }
                                showInputDialog(position);
                                replyPos = position;
                                lastClickPos = position;
                                dialog.dismiss();
                                break;
                            case R.id.copy:
                                inputMode = commentMode;
                                ClipData copy = ClipData.newPlainText("text", commentList.get(position).content);
                                clipboardManager.setPrimaryClip(copy);
                                lastClickPos = position;
                                dialog.dismiss();
                                break;
                            case R.id.delete:
                                // The row stays in the list until onCommentDeleted reports success
                                // with this position.
                                commentPresenter.deleteComment(commentList.get(position).talkCommentId, dynamicId, position);
                                dialog.dismiss();
                                break;
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Menu for your own comment: copy or delete only, since you cannot reply to yourself.
     */
    private void showMyLeaveMsgMenu(final int position) {
        new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_myself_leave_msg)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setScreenWidthAspect(getContext(), 1)     // 设置宽度的比率
                .setCancelableOutside(false)
                .addOnClickListener(R.id.copy, R.id.delete, R.id.btn_cancel)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.copy:
                                inputMode = commentMode;
                                ClipData copy = ClipData.newPlainText("text", commentList.get(position).content);
                                clipboardManager.setPrimaryClip(copy);
                                lastClickPos = position;
                                dialog.dismiss();
                                break;
                            case R.id.delete:
                                dialog.dismiss();
                                commentPresenter.deleteComment(commentList.get(position).talkCommentId, dynamicId, position);
                                break;
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                        }

                    }
                }).create().show();
    }

    /**
     * Builds a new editor on each call and stores it in editText and inputDialog, which both
     * keyboard-hide handlers read to save the draft and close the dialog.
     */
    public void showInputDialog(final int position) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_focus_comment, null);
        editText = dialogView.findViewById(R.id.et_comment);

        // With no draft, the hint names the target's nickname only in reply mode with a real
        // position; otherwise the generic hint is shown. With a draft, its text is filled in
        // instead.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            if (inputMode == replyMode && position != -1) {
                editText.setHint("回复 " + commentList.get(position).nickname);
            } else {
                editText.setHint(R.string.send_danmu);
            }
        } else {
            editText.setText(commentInput.getText());
        }
        final ImageView sendView = dialogView.findViewById(R.id.send);
        // Starts disabled; the text watcher added below enables it whenever the trimmed text is
        // not empty.
        sendView.setEnabled(false);
        inputDialog = new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setDialogView(dialogView)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setScreenWidthAspect(getContext(), 1)     // 设置宽度的比率
                .setCancelableOutside(true)
                .addOnClickListener(R.id.send)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, final TDialog dialog) {
                        switch (view.getId()) {
                            case R.id.send:
                                long currentSendTime = Calendar.getInstance().getTimeInMillis();
                                // Accepts a tap only if more than CLICK_INTERVAL (300 ms) has
                                // passed since the last accepted one: taps at 1000 and 1200 ms
                                // send once. lastSendTime is set before the blank check, so a
                                // blank tap also starts the window.
                                if ((currentSendTime - lastSendTime) > CLICK_INTERVAL) {
                                    lastSendTime = currentSendTime;
                                    String s = editText.getEditableText().toString().trim();
                                    // A blank entry shows a toast and returns before dismiss, so
                                    // the editor stays open for typing.
                                    if (TextUtils.isEmpty(s)) {
                                        ToastUtils.postShort(getContext(), R.string.input_comment);
                                        return;
                                    } else {
                                        sendComment(position, s);
                                    }
                                    dialog.dismiss();
                                }
                                break;
                        }
                    }
                }).create().show();
        // The keyboard is raised 200 ms later rather than right away.
        KeyboardUtils.showSoftInputDelayed(editText, 200);
        // Same draft-saving steps as the activity-level keyboard listener, for when the edit field
        // itself reports that the keyboard has hidden.
        editText.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide() {
                if (inputDialog != null) {
                    inputDialog.dismiss();
                }
                if (editText != null) {
                    commentInput.setText(editText.getText().toString().trim());
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        inputMode = commentMode;
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled exactly when the trimmed text is not empty.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    sendView.setEnabled(true);
                } else {
                    sendView.setEnabled(false);
                }
            }
        });
    }

    /**
     * Comment mode sends a top-level request with an empty parent nickname. Reply mode with a
     * valid position adds the target's talkCommentId as parentId, its userId as commentUserId and
     * passes its nickname on. Reply mode with position -1 sends nothing.
     */
    private void sendComment(int position, String content) {
        if (inputMode == commentMode) {
            CommentRequest commentRequest = new CommentRequest();
            commentRequest.dynamicId = dynamicId;
            commentRequest.userId = UserPrefs.getUserId(getContext());
            commentRequest.barrageStatus = 1;
            commentRequest.content = content;
            commentRequest.videoCover = videoCover;
            commentRequest.dynamicUserId = dynamicUserId;
            commentPresenter.submitComment(commentRequest, "");
        } else if (inputMode == replyMode && position != -1) {
            CommentRequest commentRequest = new CommentRequest();
            commentRequest.userId = UserPrefs.getUserId(getContext());
            commentRequest.dynamicId = dynamicId;
            commentRequest.content = content;
            commentRequest.parentId = commentList.get(position).talkCommentId;
            commentRequest.barrageStatus = 1;
            commentRequest.videoCover = videoCover;
            commentRequest.dynamicUserId = dynamicUserId;
            commentRequest.commentUserId = commentList.get(position).userId;
            commentPresenter.submitComment(commentRequest, commentList.get(position).nickname);
        }

    }

    /**
     * Creates a ResizableBottomSheetDialog sized at two thirds of the screen width for both size
     * arguments. Integer math multiplies before dividing, so a width of 1080 gives 720 and a width
     * of 1000 gives 666.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new ResizableBottomSheetDialog(getContext(),
                R.style.TransBottomSheetDialogStyle2,
                ScreenUtil.getScreenWidth() * 2 / 3,
                ScreenUtil.getScreenWidth() * 2 / 3);
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(getContext(), R.layout.dialog_focus_list_comment, null);
        dialog.setContentView(contentView);
        // Views are looked up only after setContentView and before initData and initListeners,
        // which both use them.
        commentInput = dialog.findViewById(R.id.et_comment);
        commentNumView = dialog.findViewById(R.id.tv_comment_num);
        closeView = dialog.findViewById(R.id.close);
        recyclerView = dialog.findViewById(R.id.rclv_comment);
        initData();
        initListeners();
        return dialog;
    }

    /**
     * Runs after the dialog content is attached, so contentView has a parent whose background can
     * be made transparent, letting the layout's own background show.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R
                .color.transparent));
    }

    private View contentView;
    private CommentStarPresenter likePresenter;
    private TDialog inputDialog;
    private TextEditTextView editText;
    private ClipboardManager clipboardManager;
    /**
     * Page count from the latest successful response. It is 0 until the first response arrives,
     * and updateLoadState compares page with it.
     */
    private int totalPages = 0;
    /**
     * The two input modes. inputMode starts in comment mode, a reply menu choice sets reply mode,
     * and copy or an empty draft sets it back.
     */
    private static int commentMode = 1;
    private static int replyMode = 2;
    /**
     * Row being replied to, or -1 when none. It is passed to showInputDialog when the collapsed
     * input is tapped.
     */
    private int replyPos = -1;
    /**
     * Last row acted on through reply or copy. The reply handlers use it to clear a draft that was
     * aimed at a different user.
     */
    private int lastClickPos = -1;
    /**
     * Time in milliseconds of the last accepted send tap, for the CLICK_INTERVAL throttle.
     */
    private long lastSendTime = 0;
    private int inputMode = commentMode;
    public static final int CLICK_INTERVAL = 300;
    private int commentCount;
    /**
     * Position of this item in the list that opened the sheet. It is sent back in each ModeEvent.
     */
    private int focusListPos;
    private View emptyView;

    /**
     * Stops keyboard watching and releases both presenters when the view goes away. The listener
     * field is set in initListeners, which runs from onCreateDialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        keyboardVisibilityListener.detach();
        if (commentPresenter != null) {
            commentPresenter.onDestroy();
        }
        if (likePresenter != null) {
            likePresenter.onDestroy();
        }
    }

    public void collapseSheet(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    /**
     * Calls dismiss only while the fragment is attached.
     */
    private void dismissSafely() {
        if (isAdded()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismissSafely();
        }
    }

    /**
     * Reports the failed load to the adapter. page is not advanced, so a retry requests the same
     * page.
     */
    @Override
    public void onCommentListFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void onCommentListLoaded(BaseBean<CommentListBean> mData) {
        // Only the success code with non-null data counts; any other response is handled like a
        // failed load.
        if (mData.code == AppConstants.defaultState && mData.data != null) {
            totalPages = mData.data.pages;
            // Trace: with pages at 3, page 1 adds its rows, completes and becomes 2; page 3 adds
            // its rows, ends loading and becomes 4. With pages at 0, page 1 adds nothing and
            // loading ends.
            if (page <= mData.data.pages) {
                commentList.addAll(mData.data.dynamicCommentModels);
                if (commentList.size() == 0) {
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            Log.i("getCommentList", page + "@@" + totalPages);
            adapter.loadMoreComplete();
            // Once the page just handled reaches the total, the adapter stops asking for more.
            if (page >= totalPages) {
                adapter.loadMoreEnd();
            }
            // page is advanced even when no rows were added, so updateLoadState sees page greater
            // than totalPages after the last page.
            page++;
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onCommentSubmitted(CommentRequest commentRequest, String parentNickName, Integer talkCommentId) {
        CommentListInfo commentListInfo = new CommentListInfo();
        commentListInfo.nickname = UserPrefs.getNickname(getContext());
        commentListInfo.userId = commentRequest.userId;
        commentListInfo.content = commentRequest.content;
        commentListInfo.createTime = DateUtils.getCurrentTime(DateUtils.FORMAT_DATE_TIME);
        commentListInfo.headUrl = UserPrefs.getAvatarUrl(getContext());
        commentListInfo.parentNickname = parentNickName;
        commentListInfo.parentUserId = commentRequest.commentUserId;
        commentListInfo.talkCommentId = talkCommentId;
        commentList.add(0, commentListInfo);
        adapter.notifyItemInserted(0);
        // Sets the adapter's load-more state again after the insert, based on how far paging has
        // got.
        updateLoadState();
        commentInput.setText("");
        commentCount++;
        commentNumView.setText(String.format(getString(R.string.comment_title), commentCount));
        // Event 1 follows a successful submit and event 2 follows a delete. Both carry
        // focusListPos so the list that opened this sheet can update the matching item.
        EventBus.getDefault().post(new ModeEvent(1, focusListPos));
    }

    /**
     * page greater than totalPages means every page has been fetched: the empty view or a refresh
     * is shown and loading ends. Otherwise the adapter may keep asking for more.
     */
    private void updateLoadState() {
        if (page > totalPages) {
            if (commentList.size() == 0) {
                adapter.setEmptyView(emptyView);
            } else {
                adapter.notifyDataSetChanged();
            }
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onCommentDeleted(int position) {
        // position must still index the deleted row, or the wrong row is removed.
        commentList.remove(position);
        // A full refresh is used because removing a row shifts every position after it.
        adapter.notifyDataSetChanged();
        // Keeps the title count in step with the server without reloading, mirroring the increment
        // in onCommentSubmitted.
        commentCount--;
        commentNumView.setText(String.format(getString(R.string.comment_title), commentCount));
        EventBus.getDefault().post(new ModeEvent(2, focusListPos));
    }

    @Override
    public void onCommentLiked(int position) {
        // Marks the row liked and adds one to its count, then redraws only that row.
        commentList.get(position).likeState = 1;
        commentList.get(position).likeCount += 1;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCommentUnliked(int position) {
        // Reverses a like on the row at position by clearing likeState and subtracting one
        // from likeCount.
        commentList.get(position).likeState = 0;
        commentList.get(position).likeCount -= 1;
        adapter.notifyItemChanged(position);
    }
}
