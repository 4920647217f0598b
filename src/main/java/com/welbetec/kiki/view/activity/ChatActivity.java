/*
 * Runs a one-to-one chat screen on the NIM SDK. It reads the peer from the launching intent, pages
 * stored history into a RecyclerView adapter, and appends live messages from that peer. It also
 * sends text, image and greeting messages through NimUtil. initData relies on chatUser and the
 * adapter that initView sets up. The presenter's follow-state callback decides whether typing and
 * sending are allowed, and the hi-state callback can trigger a greeting. Outgoing messages enter
 * the list through onSending, and the NimUtil send callbacks then update their status; the message
 * and user-info observers are registered in initData and removed in onDestroy.
 */
package com.welbetec.kiki.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.MvpActivity;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.HiVideoBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.cptr.PtrClassicFrameLayout;
import com.welbetec.kiki.cptr.PtrFrame;
import com.welbetec.kiki.contract.feed.FollowContract;
import com.welbetec.kiki.presenter.HiStatePresenter;
import com.welbetec.kiki.request.HiStateRequest;
import com.welbetec.kiki.util.DialogUtils;
import com.welbetec.kiki.util.GsonUtils;
import com.welbetec.kiki.util.KeyboardUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.adapter.MsgAdapter;
import com.welbetec.kiki.widget.CustomAttachment;
import com.welbetec.kiki.widget.CustomTitleView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/*
 * @describe 聊天界面
 */
public class ChatActivity extends MvpActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, FollowContract.FollowView, NimUtil.SendCallback {
    /**
     * Passed to the picker as its request code; onActivityResult only handles results that carry
     * this code.
     */
    private static final int REQUEST_SELECT_PHOTO = 1;
    private ImageView sendButton;
    private EditText inputEdit;
    private View moreView;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to MsgAdapter. loadHistory takes its first entry as the paging anchor
     * and previewImage scans it for images.
     */
    private List<IMMessage> messageList;
    private MsgAdapter msgAdapter;
    private CustomTitleView titleView;
    private View selectPhotoView;
    private PtrClassicFrameLayout ptrLayout;
    private View headerView;
    /**
     * Filled from the follow state. It stays 0 until that arrives, so before then the send button
     * goes down the normal send path.
     */
    private int blackState;
    /**
     * Peer account id from chatUser. Incoming messages are filtered against it, and it is the
     * session id for history queries and unread clearing.
     */
    private String chatId;
    public static final String YUNXIN_ID = "YUNXIN_ID";
    /**
     * Null until onFollowStateLoaded runs. The input touch listener treats null like a non-2
     * follow state, so typing is refused unless chatId is kiki_dev0.
     */
    FollowStateBean followStateBean;
    YunXinUserInfo chatUser;
    public static final String TAG = "++++" + ChatActivity.class.getSimpleName();
    private Map myInfoMap = null;
    private Map otherInfoMap = null;
    /**
     * Kept in a field because observeMessages must pass the same instance to unregister that it
     * passed to register.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(final List<IMMessage> messages) {
            // Walks the batch from first to last and appends each kept message, so within one
            // batch the messages are appended in delivery order. Each appended message
            // also schedules its own delayed scroll.
            for (int i = 0; i < messages.size(); i++) {
                IMMessage message = messages.get(i);
                //不是当前会话不显示
                if (!message.getFromAccount().equals(chatId)) {
                    continue;
                }
                msgAdapter.addData(message);
                scrollToBottom();
            }

        }
    };


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    /**
     * Protected factory behind createPresenter; the casts to HiStatePresenter elsewhere depend on
     * it returning that type.
     */
    protected HiStatePresenter newPresenter() {
        return new HiStatePresenter(this);
    }

    @Override
    protected void initView() {

        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        //获取数据
        chatUser = getIntent().getParcelableExtra(ChatActivity.YUNXIN_ID);

        chatId = chatUser.getYunxinChatId();
        // Caches the peer's JSON in preferences, keyed by the chat id.
        Prefs.putValue(this, chatId, chatUser.toJson());

        //提前初始化header view
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_chat_header, null);

        ptrLayout = findViewById(R.id.ptr_detail);
        titleView = findViewById(R.id.common_title_view);
        sendButton = findViewById(R.id.msg_send_btn);
        inputEdit = findViewById(R.id.msg_chat_text);
        moreView = findViewById(R.id.msg_chat_more_view);
        recyclerView = findViewById(R.id.msg_chat_recycler);
        selectPhotoView = findViewById(R.id.chat_select_photo);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Pulling down fetches the next older page of history, not newer messages.
        ptrLayout.setPullToRefresh(true);
        ptrLayout.setEnabled(true);
        ptrLayout.setPtrHandler(new com.welbetec.kiki.cptr.PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                loadHistory();
            }
        });
        messageList = new ArrayList<>();
        msgAdapter = new MsgAdapter(messageList);
        msgAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(msgAdapter);
        bindListeners();
        // Must come after the findViewById calls, because it sets the title on titleView.
        refreshUserInfo();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //加载关注信息
        ((HiStatePresenter) presenter).loadFollowState(UserPrefs.getUserId(this), chatUser.userId);
        // Registered before history loads, so messages that arrive during the query are appended
        // as well.
        observeMessages(true);
        loadHistory();
        clearUnreadCount();
        observeUserInfo(true);
    }

    public static void start(Context context, YunXinUserInfo userInfo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(YUNXIN_ID, userInfo);
        context.startActivity(intent);
    }

    private void bindListeners() {
        moreView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        selectPhotoView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The selected state records whether there is non-blank text; onClick reads it to
                // choose between sending and toggling the more panel.
                if (s.toString().trim().length() > 0) {
                    sendButton.setSelected(true);
                } else {
                    sendButton.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the list closes the more panel and the keyboard. Returning false leaves the
        // event to the RecyclerView, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (moreView.getVisibility() != View.GONE) {
                        moreView.setVisibility(View.GONE);
                    }
                    KeyboardUtils.hideSoftInputFromView(inputEdit);

                }
                return false;
            }
        });

        //设置点击不能输入信息
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Typing is allowed only for chatId kiki_dev0 or followState 2. Otherwise a
                    // toast shows and returning true consumes the touch, so the field never takes
                    // focus.
                    if ("kiki_dev0".equals(chatId) || (followStateBean != null && followStateBean.followState == 2)) {
                        showKeyboard();
                    } else {
                        ToastUtils.postShort(ChatActivity.this, R.string.chat_notice);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void loadHistory() {
        // With an empty list, a freshly built empty text message in this P2P session serves as the
        // anchor. Otherwise the oldest loaded message is used, so each query continues further
        // back.
        IMMessage anchor = (messageList == null || messageList.size() == 0) ? MessageBuilder.createTextMessage(chatId, SessionTypeEnum.P2P, "") : messageList.get(0);
        // Asks for up to 20 messages older than the anchor. The false flag requests descending
        // order, which is why the page is reversed before insertion.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable e) {
                // A null result only stops the refresh spinner; the code argument is never
                // inspected.
                if (messages == null) {
                    if (ptrLayout.isRefreshing()) {
                        ptrLayout.refreshComplete();
                    }
                    return;
                }
                List<IMMessage> data = filterHiddenMessages(messages);
                // Reversed to run oldest to newest, so inserting the page at index 0 keeps the
                // whole list in time order.
                Collections.reverse(data);
                // The count is taken before filtering. Pull-to-load is switched off once a query
                // returns fewer than 20 messages, whatever number of them is shown.
                if (messages.size() < 20) {
                    ptrLayout.setEnabled(false);
                }
                if (ptrLayout.isRefreshing()) {
                    ptrLayout.refreshComplete();
                }
                // Only the first page scrolls to the newest message. Later pages are prepended
                // without scrolling. Example: 20 messages first fill positions 0–19 and the view
                // jumps to 19.
                if (msgAdapter.getItemCount() == 0) {
                    msgAdapter.addData(0, data);
                    scrollToBottom();
                } else {
                    msgAdapter.addData(0, data);
                }

            }
        });
    }

    /**
     * 过滤掉类型为 4 的自定义消息
     */
    private List<IMMessage> filterHiddenMessages(List<IMMessage> messages) {
        List<IMMessage> data = new ArrayList<>();
        for (IMMessage message : messages) {
            MsgAttachment attachment = message.getAttachment();
            boolean isCustom = attachment instanceof CustomAttachment;
            if (!isCustom) {
                data.add(message);
                continue;
            }
            if (isCustom) {
                CustomAttachment customAttachment = (CustomAttachment) attachment;
                if (customAttachment.getType() != 4) {
                    data.add(message);
                }
            }
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_send_btn:
                // A blackState of 1 or 2 shows its own toast and sends nothing; any other value
                // goes on to the send logic.
                if (blackState == 1) {
                    ToastUtils.postShort(ChatActivity.this, R.string.shielding_tips);
                } else if (blackState == 2) {
                    ToastUtils.postShort(ChatActivity.this, R.string.blocked_tips);
                } else {
                    // With text present the button sends it; with an empty field the same button
                    // opens or closes the more panel.
                    if (sendButton.isSelected()) {
                        sendText();
                    } else {

                        if (moreView.getVisibility() == View.VISIBLE) {
                            moreView.setVisibility(View.GONE);
                        } else {
                            showMorePanel();
                        }
                    }
                }
                break;
            case R.id.chat_select_photo:
                // The picker opens only once permission is granted, allowing up to 9 images in
                // mode 1 with camera and preview on and crop off. Denial does nothing.
                PermissionUtils.requestPhotoPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openImagePicker(ChatActivity.this, 9, 1, true, true, false, REQUEST_SELECT_PHOTO);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the activity's own callbacks so the greeting's status flows through the same list
     * handling as other sends. Called when the hi state is 0.
     */
    private void sendHiMessage() {
        NimUtil.sendHiMessage(this, chatId, new NimUtil.SendCallback() {
            @Override
            public void onSendSuccess(IMMessage message) {
                ChatActivity.this.onSendSuccess(message);
            }

            @Override
            public void onSending(IMMessage message) {
                ChatActivity.this.onSending(message);
            }

            @Override
            public void onSendFailed(IMMessage message, int errorCode) {
                ChatActivity.this.onSendFailed(message, errorCode);
            }
        });
    }

    private void sendImage(String imagePath) {

        File file = new File(imagePath);
        IMMessage message = MessageBuilder.createImageMessage(chatId, SessionTypeEnum.P2P, file, "[图片]");

        // The activity is the callback, so onSending adds the image to the list and the later
        // callbacks update its status.
        NimUtil.sendMessage(this, message, this);
    }

    /**
     * The extra keys feed ImageSelectorActivity; its chosen paths return under "outputList" in
     * onActivityResult.
     */
    public void openImagePicker(Activity activity, int maxSelectNum, int selectMode, boolean showCamera, boolean enablePreview, boolean enableCrop, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnablePreview", enablePreview);
        intent.putExtra("EnableCrop", enableCrop);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Makes no soft-keyboard call. It restores the focusability that showMorePanel removed, so the
     * touch it is called from, which is not consumed, can focus the field and raise the keyboard.
     */
    private void showKeyboard() {
        moreView.setVisibility(View.GONE);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        if (inputEdit.getText().toString().trim().length() > 0) {
            sendButton.setSelected(true);
        } else {
            sendButton.setSelected(false);
        }
    }

    /**
     * Clears focusability and hides the keyboard so the keyboard and the panel are never shown
     * together.
     */
    private void showMorePanel() {
        moreView.setVisibility(View.VISIBLE);
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        KeyboardUtils.hideSoftInputFromView(inputEdit);
    }

    private void sendText() {
        String text = inputEdit.getText().toString().trim();
        // Clearing the field fires the TextWatcher, which deselects the send button.
        inputEdit.setText("");
        // Uses the chat id straight from chatUser; initView copied the same value into chatId.
        NimUtil.sendChatMessage(this, chatUser.getYunxinChatId(), text, this);
    }

    /**
     * 自定义消息配置
     */
    private CustomMessageConfig createMessageConfig() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        return config;
    }

    public void refreshUserInfo() {
        YunXinUserInfo userInfo = new YunXinUserInfo();
        userInfo.userId = UserPrefs.getUserId(this);
        userInfo.nickname = UserPrefs.getNickname(this);
        userInfo.portrait = UserPrefs.getAvatarUrl(this);
        myInfoMap = userInfo.toMap();
        // Refreshes the title from the intent's nickname; userInfoObserver can later replace it
        // with the NIM profile name.
        otherInfoMap = chatUser.toMap();
        titleView.setTitle(chatUser.nickname);
    }

    private void scrollToBottom() {
        // A Handler on the calling thread's Looper runs the scroll 200 ms later, after the adapter
        // has had time to lay out new items. The count check avoids scrolling an empty list to
        // position -1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msgAdapter != null && msgAdapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(msgAdapter.getItemCount() - 1);
                }
            }
        }, 200);
    }

    private void observeMessages(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    private Observer<List<NimUserInfo>> userInfoObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> users) {
            for (NimUserInfo user : users) {
                // Only updates about the peer change the view: the incoming avatar and the title.
                boolean needRefreshTitle = chatId.equals(user.getAccount());
                if (needRefreshTitle) {
                    msgAdapter.setReceivePortraitUrl(user.getAvatar());
                    titleView.setTitle(user.getName());
                }

            }
        }
    };

    public void observeUserInfo(boolean on) {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, on);
    }

    /**
     * 清除未读消息标识
     */
    private void clearUnreadCount() {
        // Runs both when data loads and on every pause, so messages read while the screen is open
        // do not stay counted as unread.
        NIMClient.getService(MsgService.class).clearUnreadCount(chatId, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the SDK from calling into a destroyed activity and its views.
        observeMessages(false);
        observeUserInfo(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PHOTO) {
            // Each returned path is sent as a separate image message, in list order. An empty list
            // sends nothing.
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                Log.e(TAG, list.get(i));
                sendImage(list.get(i));
            }
        }
    }

    /**
     * Gathers only image messages, in list order, and records the tapped one's index among them.
     * Example: [text, image A, text, image B] with B tapped gives [A, B] and position 1.
     */
    private void previewImage(IMMessage message) {
        ArrayList<String> photoURLs = new ArrayList<>();
        int currentItem = 0;
        for (int i = 0; i < messageList.size(); i++) {
            IMMessage item = messageList.get(i);
            if (!item.getMsgType().equals(MsgTypeEnum.image)) {
                continue;
            }
            ImageAttachment attachment = (ImageAttachment) item.getAttachment();

            if (item.getUuid().equals(message.getUuid())) {
                currentItem = photoURLs.size();
            }
            if (item.getDirect().equals(MsgDirectionEnum.Out)) {
                photoURLs.add("file://" + attachment.getPath());
            } else {
                photoURLs.add(attachment.getUrl());
            }
        }
        com.awen.photo.photopick.controller.PhotoPagerConfig.Builder photoPickBuilder = new com.awen.photo.photopick.controller.PhotoPagerConfig.Builder(this);
        photoPickBuilder.setBigImageUrls(photoURLs)
                .setPosition(currentItem)
                .setSavaImage(false)
                .build();

    }

    @Override
    public void onSendSuccess(IMMessage message) {
        // Only the status changes here. The message's position is not tracked, so the whole list
        // is refreshed.
        message.setStatus(MsgStatusEnum.success);
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSending(IMMessage message) {
        message.setStatus(MsgStatusEnum.sending);
        // A resent message is already in the data and is not added twice; a new send is appended
        // at the end.
        if (!msgAdapter.getData().contains(message)) {
            msgAdapter.addData(message);
        }
        scrollToBottom();
    }

    @Override
    public void onSendFailed(IMMessage message, int errorCode) {

        // Sets the status to fail. The adapter shows the view with id msg_failed for such
        // messages, and tapping it offers a resend through onItemChildClick.
        message.setStatus(MsgStatusEnum.fail);
        msgAdapter.notifyDataSetChanged();
    }

    public void onProgress(int progress) {

    }

    @Override
    public void onError(String error) {

    }


    @Override
    public void onFollowStateLoaded(FollowStateBean stateBean) {
        // A null bean returns early and leaves blackState and the send button unchanged.
        followStateBean = stateBean;
        if (followStateBean == null) {
            return;
        }

        blackState = stateBean.userBlackState;
        // Follow state 2 enables sending and reports a hi reply with the peer's id first and the
        // local user's id second.
        if (stateBean.followState == 2) {
            sendButton.setEnabled(true);
            ((HiStatePresenter) presenter).sendHiReply(chatUser.userId, UserPrefs.getUserId(this));
        } else {
            // For every other state, except when the chat is kiki_dev0, the header appears and the
            // send button is disabled. That also blocks the button's more-panel toggle.
            if (!"kiki_dev0".equals(chatId)) {
                msgAdapter.setHeaderView(headerView);
                sendButton.setEnabled(false);
            }
        }

    }

    @Override
    public void onHiStateLoaded(HiStateRequest request) {
        // A hi state of 0 makes this screen send the greeting message itself.
        if (request.getHiState() == 0) {
            sendHiMessage();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final IMMessage message = (IMMessage) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.receive_portrait:
                // The profile opens only when neither the sender nor the chat id is a dev account,
                // and it always shows the peer from chatUser.
                if (chatUser != null && !NimUtil.isDevAccount(message.getFromAccount()) && !NimUtil.isDevAccount(chatId)) {
                    //不是小秘书才可以点击
                    ProfileActivity.start(this, chatUser.userId, "my_data");
                }
                break;
            case R.id.msg_failed:
                DialogUtils.showOperatorDialog(this, "重发该消息？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the dialog's confirm button resends; any other button in it does
                        // nothing here.
                        if (v.getId() == R.id.operator_confirm) {
                            resendMessage((IMMessage) msgAdapter.getData().get(position));
                        }

                    }
                });
                break;
            case R.id.receive_img_img:
            case R.id.send_img_img:
                previewImage(message);
                break;
            case R.id.receive_hi_img:
            case R.id.send_hi_img:
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                // Greeting messages carry JSON in their custom attachment. It is parsed into
                // HiVideoBean, and the video and cover URLs go to the player as "path" and
                // "coverpath".
                HiVideoBean hiBean = GsonUtils.fromJson(attachment.getDataAsJson().toString(), HiVideoBean.class);
                Intent mIntent = new Intent(this, ShortVideoPlayActivity.class);
                mIntent.putExtra("path", hiBean.videoUrl);
                mIntent.putExtra("coverpath", hiBean.coverUrl);

                startActivity(mIntent);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initImmersionBar() {
        // keyboardEnable(true) lets the immersion bar library shift the layout when the keyboard
        // opens, so the input row stays visible.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).hideBar(com.gyf.barlibrary.BarHide.FLAG_SHOW_BAR).keyboardEnable(true).init();
    }

    private void resendMessage(IMMessage message) {
        // Resends the same IMMessage object, which onSending then finds already in the adapter
        // data.
        NimUtil.sendMessage(this, message, this);
    }
}
