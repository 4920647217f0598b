/*
 * Static helpers around the NIM client SDK: they log in with credentials read from UserPrefs,
 * build and send chat messages, and save local messages that appear to come from another account.
 * Every outgoing message goes sendMessage → prepareMessage → attachUserExtension →
 * dispatchMessage. That path stamps the sender's id, nickname and portrait as extensions, turns
 * roaming and anti-spam off, and reports progress through SendCallback. A successful login
 * registers the observer that posts a NewUnReadMessgEvent for incoming messages. The daily
 * greeting limit keeps a comma-separated id list in Prefs, which canSayHiToday reads and
 * recordHiToday appends to.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.CustomTextMsg;
import com.welbetec.kiki.bean.HiVideoBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.event.NewUnReadMessgEvent;
import com.welbetec.kiki.view.activity.SayHiActivity;
import com.welbetec.kiki.widget.CommonDialog;
import com.welbetec.kiki.widget.CustomAttachment;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NimUtil {

    /**
     * Account id treated as the app's own system contact: chat to it is sent as plain text, and
     * the welcome message is stored as if received from it.
     */
    public static final String DEV_ACCOUNT_ID = "kiki_dev0";
    public static final String TAG = "++++NimUtil";
    /**
     * Prefix of the Prefs key, followed by the chat id, that marks the welcome message as already
     * stored for that account.
     */
    public static final String WELCOME_KEY = "welcome";

    /**
     * Reads the chat id and token from UserPrefs. Nothing happens when the id is empty, or when
     * the token is empty and buildLoginInfo returns null. The result arrives asynchronously, and
     * only onSuccess starts the incoming-message observer, so a new observer is registered on each
     * successful login.
     */
    public static void login() {
        String userId = UserPrefs.getYunxinChatId(MyApplication.getInstance());
        String password = UserPrefs.getNimToken(MyApplication.getInstance());
        if (!userId.isEmpty()) {
            LoginInfo loginInfo = buildLoginInfo(userId, password);
            if (loginInfo == null) {
                return;
            }
            RequestCallback<LoginInfo> requestCallback = new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    Log.e("++++", "登录成功");
                    //注册消息监听
                    observeNewMessages();
                }

                @Override
                public void onFailed(int code) {
                    Log.e("++++", "登录失败，" + code);
                }

                @Override
                public void onException(Throwable throwable) {
                    Log.e("++++", "登录异常");
                    throwable.printStackTrace();
                }
            };
            AbortableFuture<LoginInfo> abortableFuture = NIMClient.getService(AuthService.class).login(loginInfo);
            abortableFuture.setCallback(requestCallback);
        }
    }

    /**
     * Returns null if either value is null or empty, which login treats as a reason to skip the
     * attempt.
     */
    private static LoginInfo buildLoginInfo(String userId, String password) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password)) {
            return null;
        }
        return new LoginInfo(userId, password);
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Sends the plain text "Hi" as a one-to-one message through the same sendMessage path as other
     * outgoing messages, so it carries the sender's extension too.
     */
    public static void sendHiMessage(final Context context, String sessionId, final NimUtil.SendCallback sendCallback) {
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, "Hi");
        sendMessage(context, message, sendCallback);
    }

    /**
     * Dialog with cancel and confirm buttons showing the given text; confirm dismisses it and
     * opens SayHiActivity, cancel only dismisses.
     */
    private static void showHiDialog(final Context context, String content) {
        final CommonDialog dialog  = new CommonDialog(context, R.layout.layout_operater_dialog);
        dialog.findViewById(R.id.operator_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView confirm = (TextView) dialog.findViewById(R.id.operator_confirm);
        dialog.findViewById(R.id.operator_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent hiIntent = new Intent(context, SayHiActivity.class);
                context.startActivity(hiIntent);
            }
        });
        TextView contentView = (TextView) dialog.findViewById(R.id.operator_content);
        contentView.setText(content);
        dialog.show();
    }

    /**
     * Decorates the message with the current user's extension and config, then sends it; pass null
     * as sendCallback to send without progress reports.
     */
    public static void sendMessage(final Context context, IMMessage msg, final NimUtil.SendCallback sendCallback) {
        msg = prepareMessage(context, msg);
        dispatchMessage(msg, sendCallback);
    }

    /**
     * Each status change is written on the message object itself before its callback runs, so code
     * reading the message sees sending, success or fail. Without a callback the status is not set
     * to sending before the send. An exception is reported as onSendFailed with code -1, which
     * keeps it apart from the codes passed to onFailed.
     */
    public static void dispatchMessage(final IMMessage message, final NimUtil.SendCallback sendCallback) {
        if (sendCallback != null) {
            message.setStatus(MsgStatusEnum.sending);
            sendCallback.onSending(message);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.e(TAG, "发送成功");
                message.setStatus(MsgStatusEnum.success);
                if (sendCallback != null) {
                    sendCallback.onSendSuccess(message);
                }
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "发送失败." + code);
                message.setStatus(MsgStatusEnum.fail);
                if (sendCallback != null) {
                    sendCallback.onSendFailed(message, code);
                }
            }

            @Override
            public void onException(Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "发送异常");
                e.printStackTrace();
                message.setStatus(MsgStatusEnum.fail);
                if (sendCallback != null) {
                    sendCallback.onSendFailed(message, -1);
                }
            }
        });
    }

    /**
     * Always passes a null userInfo, so attachUserExtension fills the extension from the logged-in
     * user's prefs.
     */
    private static IMMessage prepareMessage(Context context, IMMessage message) {
        YunXinUserInfo userInfo = null;
        return attachUserExtension(context, message, userInfo);
    }

    /**
     * The remote extension is overwritten on every call, while the local extension is set only
     * when the message has none yet, so an existing one is kept. The message config is also
     * replaced with one that disables roaming, and the anti-spam option is turned off. Callers
     * that want roaming must set their own config afterwards, as sendMutualLikeMessage does.
     */
    private static IMMessage attachUserExtension(Context context, IMMessage message, YunXinUserInfo userInfo) {
        if (userInfo == null) {
            userInfo = new YunXinUserInfo();
            userInfo.userId = UserPrefs.getUserId(context);
            userInfo.nickname = UserPrefs.getNickname(context);
            userInfo.portrait = UserPrefs.getAvatarUrl(context);
        }
        Map<String, Object> content = userInfo.toMap();
        message.setRemoteExtension(content);
        if (message.getLocalExtension() == null) {
            message.setLocalExtension(content);
        }
        message.setConfig(buildMessageConfig());
        NIMAntiSpamOption option = new NIMAntiSpamOption();
        option.enable = false;
        message.setNIMAntiSpamOption(option);
        return message;
    }

    private static CustomMessageConfig buildMessageConfig() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = false;
        return config;
    }

    /**
     * Today's list is stored under the current user id plus the date in yyyy-MM-dd, so it starts
     * empty each calendar day in the device's time zone. Stored values look like ",a,b", and
     * padding both sides with commas makes "a" match only as a whole id, never as part of "ab". A
     * null id shows a toast. An already greeted id, an empty id or a full day is refused, with a
     * dialog when showDialog is true.
     */
    public static boolean canSayHiToday(Context context, String userId, boolean showDialog) {
        if (userId == null) {
            ToastUtils.createToast(context, "云信ID为空!", Toast.LENGTH_LONG).show();
            return false;
        }
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String key = UserPrefs.getUserId(context) + dateFormat.format(date);
        String value = (String) Prefs.getValue(context, key, "");
        value += "";
        // An id already in today's list is refused. An empty id is refused too.
        if (userId.isEmpty() || (value + ",").contains("," + userId + ",")) {
            if (showDialog) {
                showConfirmDialogRes(context, R.string.confirm_hi_tip1);
            }
            return false;
        }
        // The stored string begins with a comma, so split yields one leading empty piece. With
        // nine ids recorded, ",a,...,i" gives 10 pieces and the check refuses; with nothing
        // recorded, "" gives 1.
        int todayHi = value.split(",").length;
        if (todayHi >= 10) {
            if (showDialog) {
                showConfirmDialogRes(context, R.string.confirm_hi_tip2);
            }
            return false;
        }
        return true;
    }

    /**
     * Appends ",userId" to today's list under the same key canSayHiToday reads. It does no
     * duplicate check itself; canSayHiToday is where repeated ids are refused.
     */
    public static void recordHiToday(Context context, String userId) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String key = UserPrefs.getUserId(context) + dateFormat.format(date);
        String value = (String) Prefs.getValue(context, key, "");
        value += "," + userId;
        Prefs.putValue(context, key, value);
    }

    /**
     * Same single-button dialog as showConfirmDialogRes, but with literal text instead of a
     * resource id.
     */
    private static void showConfirmDialog(Context context, String content) {
        final CommonDialog dialog  = new CommonDialog(context, R.layout.layout_confirm_dialog);
        dialog.findViewById(R.id.confirm_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView contentView = (TextView) dialog.findViewById(R.id.confirm_content);
        contentView.setText(content);
        dialog.show();
    }

    /**
     * Single-button dialog showing a string resource; canSayHiToday uses it for its two refusal
     * messages.
     */
    private static void showConfirmDialogRes(Context context, int resId) {
        final CommonDialog dialog  = new CommonDialog(context, R.layout.layout_confirm_dialog);
        dialog.findViewById(R.id.confirm_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView contentView = (TextView) dialog.findViewById(R.id.confirm_content);
        contentView.setText(resId);
        dialog.show();
    }

    /**
     * Clears the one-to-one message history with the contact first, then removes the contact from
     * the recent list.
     */
    public static void deleteRecentChat(final RecentContact recentContact) {
        NIMClient.getService(MsgService.class).clearChattingHistory(
                recentContact.getContactId(), SessionTypeEnum.P2P);
        NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
    }

    /**
     * Each batch of received messages posts one NewUnReadMessgEvent(true) through the default
     * EventBus; the messages themselves are not passed on. The true argument to
     * observeReceiveMessage registers the observer.
     */
    public static void observeNewMessages() {
        Observer<List<IMMessage>> incomingMessageObserver =
                new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        //send event of new message
                        EventBus.getDefault().post(new NewUnReadMessgEvent(true));
                    }
                };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
    }

    /**
     * Returns at once if canSayHiToday refuses, which has already shown its dialog. Otherwise it
     * reads the stored greeting video. When its URL has non-blank text the method returns without
     * further action; only when it is blank does it show the dialog that leads to SayHiActivity.
     */
    public static void sendHi(final Context context, String userId, final SendCallback sendCallback) {
        if (canSayHiToday(context, userId, true) == false) {
            return;
        }
        HiVideoBean hiVideoBean = new HiVideoBean();
        hiVideoBean.coverUrl = UserPrefs.getHiVideoCover(context);
        hiVideoBean.videoUrl = UserPrefs.getHiVideoUrl(context);

        Log.e("++++", "hiVideoBean.coverUrl:" + hiVideoBean.coverUrl);
        if (!TextUtils.isEmpty(hiVideoBean.videoUrl) && hiVideoBean.videoUrl.trim().length() > 0) {
            return;
        }
        showHiDialog(context, context.getResources().getString(R.string.send_hi_tip));
    }

    /**
     * Sends a custom message of attachment type 4 holding "相互喜欢" to the other user. It then saves
     * a second copy locally as an incoming message from that user, so the message also appears in
     * this user's history as received from them.
     */
    public static void sendMutualLikeMessage(Context context, YunXinUserInfo userInfo) {
        CustomTextMsg msg = new CustomTextMsg();
        msg.setContent("相互喜欢");
        String content = GsonUtils.toJson(msg);

        CustomAttachment customAttachment = new CustomAttachment(content, 4);
        IMMessage customMessage = MessageBuilder.createCustomMessage(userInfo.getYunxinChatId(), SessionTypeEnum.P2P, customAttachment);
        sendMessage(context, customMessage, null);

        // create a custom message.
        CustomAttachment attachment = new CustomAttachment(content, 4);
        IMMessage message = MessageBuilder.createCustomMessage(userInfo.getYunxinChatId(), SessionTypeEnum.P2P, attachment);
        message.setAttachment(attachment);
        // attachUserExtension sets a roaming-off config, so the roaming-on config below must come
        // after it to take effect.
        attachUserExtension(context, message, userInfo);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming = true;
        message.setConfig(config);
        message.setFromAccount(userInfo.getYunxinChatId());
        message.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * True when the recent contact was last sent from the dev account, or is the dev account; a
     * null contact gives false.
     */
    public static boolean isDevContact(RecentContact recentContact) {
        if (recentContact != null && (recentContact.getFromAccount().equals(DEV_ACCOUNT_ID) || recentContact.getContactId().equals(DEV_ACCOUNT_ID))) {
            return true;
        }
        return false;
    }

    /**
     * Calls equals on the argument, so account must not be null.
     */
    public static boolean isDevAccount(String account) {
        if (account.equals(DEV_ACCOUNT_ID)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the welcome text once per chat id: the flag is written before the message, and any
     * stored value above 0 skips it. The message is only saved locally, marked as incoming from
     * DEV_ACCOUNT_ID; it is not sent over the network.
     */
    public static void sendWelcomeMessage(Context context) {
        String id = UserPrefs.getYunxinChatId(context);
        int showed = (int) Prefs.getValue(context, WELCOME_KEY + id, 0);
        if (showed > 0) {
            return;
        }
        Prefs.putValue(context, WELCOME_KEY + id, 1);
        IMMessage message = MessageBuilder.createTextMessage(DEV_ACCOUNT_ID, SessionTypeEnum.P2P, context.getString(R.string.welcome_tips));
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableRoaming =true;
        message.setConfig(config);
        message.setFromAccount(DEV_ACCOUNT_ID);
        message.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * The dev account gets plain text. Every other session gets the text run through
     * StringCodec.encode and wrapped as JSON in a custom attachment of type 3.
     */
    public static void sendChatMessage(Context context, String sessionId, String message, final NimUtil.SendCallback sendCallback) {
        if (DEV_ACCOUNT_ID.equals(sessionId)) {
            sendDevTextMessage(context, sessionId, message,sendCallback);
            return;
        }
        CustomTextMsg msg = new CustomTextMsg();
        msg.setContent(StringCodec.encode(message));
        String content = GsonUtils.toJson(msg);

        CustomAttachment customAttachment = new CustomAttachment(content, 3);
        IMMessage customMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, customAttachment);
        sendMessage(context, customMessage, sendCallback);
    }

    private static void sendDevTextMessage(Context context, String sessionId, String text, final NimUtil.SendCallback sendCallback) {
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text);
        sendMessage(context, message, sendCallback);
    }

    /**
     * Progress for one outgoing message, reported by dispatchMessage: onSending first, then
     * onSendSuccess or onSendFailed. The error passed to onSendFailed is the server code, or -1
     * for an exception.
     */
    public interface SendCallback {
        void onSendSuccess(IMMessage message);

        void onSendFailed(IMMessage message, int error);

        void onSending(IMMessage message);
    }
}
