/*
 * Builds and caches a bottom-sheet panel that lists the comments on one dynamic, with paging, a
 * per-comment action menu and a separate text input dialog. getInstance keeps one panel per
 * dynamicId. The constructor inflates the views, creates the presenter and then asks for page 1,
 * so the presenter must exist before initList runs. Results come back through the VideoCommentView
 * callbacks onVideoCommentLoaded and onCommentDeleted, which update the adapter, the page counter
 * and the count title. Typed text is handed to the ReplyListener rather than sent here, and a
 * caller inserts the resulting comment with addComment.
 */
package com.welbetec.kiki.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.VideoCommentBean;
import com.welbetec.kiki.event.CountEvent;
import com.welbetec.kiki.event.PositionEvent;
import com.welbetec.kiki.contract.VideoCommentView;
import com.welbetec.kiki.presenter.VideoCommentPresenter;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.CommentListAdapter;
import com.welbetec.kiki.widget.CrashLinearLayoutManager;
import com.welbetec.kiki.widget.CustomDialog;
import com.welbetec.kiki.widget.ResizableBottomSheetDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPanel implements View.OnClickListener, VideoCommentView {

    /**
     * Receives the text typed in the input dialog; sendWithTag is chosen when the input view
     * carries a tag, which reply sets to the comment being answered.
     */
    public interface ReplyListener {
        public void send(String text, boolean isPublic);
        public void sendWithTag(String text, boolean isPublic, Object tag);
    }

    // One panel per dynamic, keyed by dynamicId
    private static Map<Integer, CommentPanel> instances = new HashMap<Integer, CommentPanel>();

    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private TextView commentText, titleView, noDataView;
    private EditText editText;

    private DialogInterface.OnDismissListener dismissListener;
    private LayoutInflater inflater = null;

    private int dynamicId;
    private BottomSheetDialog dialog;

    private int screenWidth;
    private int screenHeight;

    /**
     * When set, page-1 results are reordered so that this comment comes first; see mergeComments.
     */
    private DynamicCommentModel topComment;
    /**
     * Placed right after topComment when onVideoCommentLoaded merges the first page.
     */
    public DynamicCommentModel replyComment;
    private DynamicDetaisModel dynamicModel;
    private int commentCount = 0;
    /**
     * Next page to request; it starts at 1 and advances only after a full page arrives.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasMore = false;
    /**
     * Static, so one flag is shared by every cached panel; it is set before each request and
     * cleared on dismiss or reuse, and refreshComments reorders only while it is false.
     */
    private static boolean loadingMore;

    private View commentView;
    private View allView;

    /**
     * -1 means no highlighted comment; the value is handed to the adapter's setCommentStyle.
     */
    private int highlightPosition = -1;

    private CommentPanel(Activity activity, DynamicDetaisModel model, int highlightPosition) {
        this.activity = activity;
        this.dynamicId = model.dynamicId;
        this.dynamicModel = model;
        this.commentCount = this.commentCount;
        this.inflater = LayoutInflater.from(activity);
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        this.highlightPosition = highlightPosition;

        initViews();
        // Must be created before initList, which immediately requests page 1 through it.
        presenter = new VideoCommentPresenter(activity, this);
        initList();
        initTouchListeners();

    }

    /**
     * On a cache hit the activity and model passed in are not used, because the cached panel keeps
     * the ones it was built with; only the loading flag and the highlight are reset.
     */
    public static CommentPanel getInstance(Activity activity, DynamicDetaisModel model, int highlightPosition) {
        CommentPanel commentPanel = instances.get(model.dynamicId);
        if (commentPanel == null) {
            commentPanel = new CommentPanel(activity, model, highlightPosition);
            instances.put(model.dynamicId, commentPanel);
        } else{
            loadingMore = false;
            commentPanel.listAdapter.setCommentStyle(highlightPosition);
        }
        // Runs on every call, so a reply hint left by reply() is replaced by the default hint.
        commentPanel.setHint(activity.getResources().getString(R.string.send_danmu));
        return commentPanel;
    }

    /**
     * Drops every cached panel, so the next getInstance for any dynamic builds a new one.
     */
    public static void clearInstance() {
        instances.clear();
    }

    public CommentPanel show() {
        // Showing is skipped once the activity is finishing; the panel is still returned for
        // chaining.
        if (!activity.isFinishing() && dialog != null) {
            dialog.show();
        }
        return this;
    }

    public DynamicCommentModel getTopComment() {
        return topComment;
    }

    public void setTopComment(DynamicCommentModel topComment) {
        this.topComment = topComment;
    }

    public DynamicCommentModel getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(DynamicCommentModel replyComment) {
        this.replyComment = replyComment;
    }

    public void setHint(String hint) {
        if (commentText != null) {
            commentText.setHint(hint);
        }
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    private void initViews() {
        // Inflated without a parent; initDialog then makes it the content of the bottom sheet.
        rootView = inflater.inflate(R.layout.layout_comment_view, null, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.comment_view_recycler);
        commentView = rootView.findViewById(R.id.comment_view);
        allView = rootView.findViewById(R.id.comment_all_view);
        commentText = (TextView) rootView.findViewById(R.id.comment_text);
        noDataView = (TextView) rootView.findViewById(R.id.comment_no_data);
        titleView = (TextView) rootView.findViewById(R.id.comment_view_title);
        rootView.findViewById(R.id.comment_view_close).setOnClickListener(this);

        recyclerView.setLayoutManager(new CrashLinearLayoutManager(activity));

        initDialog(rootView);
        initMenu();
    }

    /**
     * A touch-down on commentView closes the sheet; allView returns true so its touches are
     * consumed there and not passed on.
     */
    private void initTouchListeners() {
        commentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
        allView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        commentText.setOnClickListener(this);
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        // The count fills a format string from resources, and the same formatting is repeated in
        // addComment and onCommentDeleted.
        this.titleView.setText(String.format(activity.getResources().getString(R.string.comment_title), commentCount));
    }

    private CommentListAdapter listAdapter;
    private List<DynamicCommentModel> comments ;
    private VideoCommentPresenter presenter;



    /**
     * The load-more listener and the first load both request the current page; the counter is
     * advanced only in onVideoCommentLoaded.
     */
    private void initList() {
        comments = new ArrayList<>();
        listAdapter = new CommentListAdapter(comments);
        listAdapter.setCommentStyle(highlightPosition);
        listAdapter.setEnableLoadMore(true);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadingMore = true;
                presenter.loadVideoComments(dynamicId, page, pageSize);
            }
        }, recyclerView);

        loadingMore = true;
        presenter.loadVideoComments(dynamicId, page, pageSize);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, which mergeComments may have reordered.
                DynamicCommentModel comment = listAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.sdv_avator:
                        ProfileActivity.start(activity, comment.userId, "my_data");
                        break;
                    case R.id.layout_center:
                        // Menu type: an own comment gives 1 (no reply) whoever owns the dynamic.
                        // When the dynamic's owner taps someone else's comment the type is 0 and
                        // every item shows. Anyone else tapping someone else's comment gets 2 (no
                        // delete). Example: user 7 on user 7's dynamic tapping user 9's comment
                        // gives 0.
                        int userId = UserPrefs.getUserId(activity);
                        if(userId == dynamicModel.userId){
                            if(userId == comment.userId){
                                setMenuVisibility(1);
                            }else{
                                setMenuVisibility(0);
                            }
                        }else {
                            if(userId == comment.userId){
                                setMenuVisibility(1);
                            }else{
                                setMenuVisibility(2);
                            }
                        }
                        // The position travels to menuClickListener as the menu view's tag; the
                        // menu's dismiss listener clears it again.
                        menuDialog.getCustomView().setTag(position);
                        menuDialog.show();
                        break;
                    case R.id.layout_star:
                        // A likeState of 0 sends a like; any other value sends an unlike.
                        if (comment.likeState == 0) {
                            presenter.likeVideoComment(comment, dynamicId, view);
                        } else {
                            presenter.unlikeVideoComment(comment, dynamicId, view);
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Sets a hint naming the replied-to user and opens the input. The tag is set after showInput
     * because the input dialog is created there on first use. It routes the next send through
     * sendWithTag.
     */
    public void reply(DynamicCommentModel comment){
        setHint(String.format(activity.getResources().getString(R.string.comment_reply_tip), comment.nickname));
        showInput(null);
        inputDialog.getCustomView().setTag(comment);
    }

    private ReplyListener replyListener;

    public ReplyListener getReplyListener() {
        return replyListener;
    }

    public void addComment(DynamicCommentModel comment){
        // The new comment goes to the top of the list, and the view scrolls there so it is
        // visible.
        listAdapter.addData(0, comment);
        listAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);

        // The count is bumped locally rather than reloaded, and the empty view is hidden because
        // the list now has at least one item.
        commentCount++;
        titleView.setText(String.format(activity.getResources().getString(R.string.comment_title), commentCount));
        noDataView.setVisibility(View.GONE);
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    private void initDialog(View rootView) {
        // Both size arguments are two thirds of the screen height, but integer rounding can make
        // them differ by one: for a height of 1001, 1001*2/3 is 667 while 1001/3*2 is 666.
        dialog = new ResizableBottomSheetDialog(activity,R.style.TransBottomSheetDialogStyle, ScreenUtils.getScreenHeight() * 2/3, ScreenUtils.getScreenHeight()/3 * 2);
        dialog.getWindow().setSoftInputMode(512);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(rootView);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing clears the list and the highlight so the next show starts empty, then
                // forwards the event to any external dismissListener.
                loadingMore = false;
                listAdapter.setNewData(null);
                listAdapter.setCommentStyle(-1);

                if (dismissListener != null) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_text:
                showInput(null);
                break;
            case R.id.comment_view_close:
            case R.id.comment_view:
                dismiss();
                break;
        }
    }

    public CustomDialog inputDialog = null;

    /**
     * Never reassigned in this class, so send and sendWithTag always receive true.
     */
    private boolean isPublic = true;

    /**
     * The first call builds the input dialog and its listeners; the listener argument is captured
     * only then, so later calls show the same dialog with that first listener. It returns the edit
     * field.
     */
    public EditText showInput(final DialogInterface.OnDismissListener listener) {
        if (inputDialog == null) {
            inputDialog = new CustomDialog(activity, R.layout.layout_comment_input_view);
            editText = (EditText) inputDialog.findViewById(R.id.comment_edit_text);

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Sending fires on the keyboard's send or done action, or on an Enter
                    // key-down.
                    if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                        String text = editText.getText() + "";
                        // Empty or whitespace-only text is consumed without sending anything.
                        if (text.trim().length() <= 0) {
                            return true;
                        }
                        Object tag = inputDialog.getCustomView().getTag();
                        // Without a replyListener the text stays in the field and false is
                        // returned, so the event is not consumed.
                        if (replyListener != null) {
                            if(tag != null) {
                                replyListener.sendWithTag(editText.getText() + "", isPublic, tag);
                            }else{
                                replyListener.send(editText.getText() + "", isPublic);
                            }
                            editText.setText("");
                            inputDialog.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Mirrors the draft into the sheet's comment line so it stays visible after
                    // the input closes.
                    commentText.setText(editText.getText() + "");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    KeyboardUtils.showSoftInput(editText);
                    // The hint is copied from commentText, which setHint and reply keep up to
                    // date.
                    editText.setHint(commentText.getHint());
                }
            });
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Clearing the tag makes a later plain send go through send instead of
                    // sendWithTag.
                    inputDialog.getCustomView().setTag(null);
                    Log.e("hideKeyBoard", "setOnDismissListener");
                    if(listener != null){
                        // The listener receives the sheet dialog, not the input dialog.
                        listener.onDismiss(dialog);
                    }
                }
            });
        }
        inputDialog.show();
        return editText;
    }

    private CustomDialog menuDialog = null;

    private void initMenu() {
        // All four menu buttons share menuClickListener, which tells them apart by view id.
        menuDialog = new CustomDialog(activity, R.layout.layout_comment_menu);

        TextView reply = (TextView) menuDialog.findViewById(R.id.lcm_reply);
        TextView copy = (TextView) menuDialog.findViewById(R.id.lcm_copy);
        TextView delete = (TextView) menuDialog.findViewById(R.id.lcm_delete);
        TextView cancel = (TextView) menuDialog.findViewById(R.id.lcm_cancel);
        reply.setOnClickListener(menuClickListener);
        copy.setOnClickListener(menuClickListener);
        delete.setOnClickListener(menuClickListener);
        cancel.setOnClickListener(menuClickListener);

        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                menuDialog.getCustomView().setTag(null);
            }
        });
    }

    // 1: own comment (no reply), 2: someone else's comment on someone else's dynamic (no delete)
    private void setMenuVisibility(int visibleType) {
        // The menu dialog is reused, so every item is made visible again before one is hidden;
        // type 0 leaves all items showing.
        menuDialog.findViewById(R.id.lcm_reply_view).setVisibility(View.VISIBLE);
        menuDialog.findViewById(R.id.lcm_copy).setVisibility(View.VISIBLE);
        menuDialog.findViewById(R.id.lcm_delete_view).setVisibility(View.VISIBLE);
        switch (visibleType){
            case 1:
                menuDialog.findViewById(R.id.lcm_reply_view).setVisibility(View.GONE);
                break;
            case 2:
                menuDialog.findViewById(R.id.lcm_delete_view).setVisibility(View.GONE);
                break;
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the position stored by onItemChildClick just before the menu was shown.
            int position = (Integer)menuDialog.getCustomView().getTag();
            DynamicCommentModel comment = listAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.lcm_reply:
                    // The reply is prepared before the menu is dismissed; the menu's dismiss
                    // listener clears only the menu's tag, not the input's.
                    reply(comment);
                    menuDialog.dismiss();
                    break;
                case R.id.lcm_copy:
                    CommonUtils.copyToClipboard(activity, comment.content);
                    menuDialog.dismiss();
                    break;
                case R.id.lcm_delete:
                    // The result arrives in onCommentDeleted with this same position.
                    presenter.deleteVideoComment(comment.talkCommentId, dynamicModel.dynamicId, position);
                    menuDialog.dismiss();
                    break;
                case R.id.lcm_cancel:
                    menuDialog.dismiss();
                    break;
            }
        }
    };

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onVideoCommentLoaded(VideoCommentBean videoCommentBean) {
        if(videoCommentBean == null) {
            return;
        }
        if (videoCommentBean.dynamicCommentModels.size() != 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        setCommentCount(videoCommentBean.total);
        if (topComment != null && videoCommentBean.dynamicCommentModels != null) {
            mergeComments(topComment, videoCommentBean.dynamicCommentModels, replyComment);
        } else {
            if (page == 1) {
                listAdapter.setNewData(videoCommentBean.dynamicCommentModels);
            }else {
                listAdapter.addData(videoCommentBean.dynamicCommentModels);
            }
            noDataView.setVisibility(View.GONE);
        }
        if (videoCommentBean.dynamicCommentModels.size() < pageSize) {
            listAdapter.setEnableLoadMore(false);
            listAdapter.loadMoreEnd();
        }else{
            if(!listAdapter.isLoadMoreEnable()){
                listAdapter.setEnableLoadMore(true);
            }
            listAdapter.loadMoreComplete();
            page++;
        }
    }

    @Override
    public void onCommentDeleted(int position) {
        // The highlight is cleared because removing a row shifts the positions after it.
        highlightPosition = -1;
        listAdapter.setCommentStyle(-1);

        // Other components learn of the deletion through EventBus: CountEvent carries -1 and
        // PositionEvent carries the new total.
        EventBus.getDefault().post(new CountEvent(-1));
        listAdapter.remove(position);
        if (listAdapter.getItemCount() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        }

        commentCount--;
        titleView.setText(String.format(activity.getResources().getString(R.string.comment_title), commentCount));

        EventBus.getDefault().post(new PositionEvent(commentCount));
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Makes the comment the top comment and resets paging. If no load is in flight, the current
     * data is reordered in place with no reply comment.
     */
    public void refreshComments(DynamicCommentModel comment) {
        topComment = comment;
        page = 1;
        if(!loadingMore) {
            mergeComments(comment, listAdapter.getData(), null);
        }
        recyclerView.scrollToPosition(0);
    }

    // On the first page, moves the top comment (and its reply) to the head of the list
    private void mergeComments(DynamicCommentModel topComment, List<DynamicCommentModel> data, DynamicCommentModel replyComment) {
        if(topComment == null){
            return;
        }
        if(page != 1){
            // Pages after the first are appended unchanged.
            listAdapter.addData(data);
        }else {
            // Existing copies are removed by talkCommentId so the top and reply comments each
            // appear once.
            for (int i = 0; i < data.size(); i++) {
                if (topComment != null && topComment.talkCommentId == data.get(i).talkCommentId) {
                    data.remove(i);
                }
            }
            for (int i = 0; i < data.size(); i++) {
                if (replyComment != null && replyComment.talkCommentId == data.get(i).talkCommentId) {
                    data.remove(i);
                }
            }

            if (topComment != null) {
                // The top comment goes to index 0 and the reply, if any, to index 1.
                data.add(0, topComment);
                if (replyComment != null) {
                    data.add(1, replyComment);
                }
            }
            listAdapter.setNewData(data);
        }
        noDataView.setVisibility(View.GONE);
    }

    public void setHighlightPosition(int highlightPosition) {
        // Only the adapter is updated; the highlightPosition field keeps its earlier value.
        listAdapter.setCommentStyle(highlightPosition);
    }

    public void reloadComments(){
        // Requests page 1 again; the result replaces the list through onVideoCommentLoaded.
        if(presenter != null) {
            page = 1;
            presenter.loadVideoComments(dynamicId, page, pageSize);
        }
    }
}
