package com.welbetec.kiki.view.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment2;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.MsgReadBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.event.NewUnReadMessgEvent;
import com.welbetec.kiki.contract.feed.MessageContract;
import com.welbetec.kiki.presenter.ContactPresenter;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.activity.ChatActivity;
import com.welbetec.kiki.view.activity.InteractiveNotificationActivity;
import com.welbetec.kiki.view.activity.ProfileActivity;
import com.welbetec.kiki.view.adapter.ContactAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心fragment
 */

public class MessageListFragment2 extends BaseFragment2 implements MessageContract.MessageView {
    RecyclerView recyclerView;
    ContactAdapter adapter;
    private List<Contactbean> contacts;

    private View headerView;
    private MsgReadBean lastNotification;

    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private ImageView unreadBadge;

    /**
     * 监听新消息到来
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            onMessages(messages);
        }

        // Reloads the whole contact list one second after messages arrive instead of using the
        // messages themselves. Each incoming batch posts its own reload, so a burst of batches
        // gives several reloads.
        public void onMessages(List<IMMessage> messages) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ContactPresenter)presenter).loadContacts(UserPrefs.getUserId(getContext()));
                }
            }, 1000);
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * Other code casts presenter to ContactPresenter, so an override must return that type or
     * those casts throw ClassCastException.
     */
    protected ContactPresenter createPresenterImpl() {
        return new ContactPresenter(this);
    }

    @Override
    protected void initView(View root) {
        /*初始化标题栏*/
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(getContext(), true);
        pageLayout.setTitleBackgroundColor(getContext(), R.color.white);
        pageLayout.setTitle(R.string.fragment_msg_list_title);
        pageLayout.setOperatorBackground(R.drawable.icon_home_search);

        // 通知栏Item
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_message_list, null);
        // The header reuses the contact row layout, so its views have the same ids as a normal
        // row.
        nameView = headerView.findViewById(R.id.msg_list_name);
        contentView = headerView.findViewById(R.id.msg_list_text);
        timeView = headerView.findViewById(R.id.msg_list_time);
        unreadBadge = headerView.findViewById(R.id.msg_list_unread_num);
        // Time and badge stay hidden until setLastNotification supplies data. INVISIBLE keeps
        // their space, while setLastNotification later uses GONE.
        timeView.setVisibility(View.INVISIBLE);
        unreadBadge.setVisibility(View.INVISIBLE);
        nameView.setText(R.string.interaction_notification);
        contentView.setText(R.string.interaction_notification_text);

        SimpleDraweeView headPortrait = headerView.findViewById(R.id.msg_list_portrait);
        SwipeLayout swipeLayout = headerView.findViewById(R.id.item_msg_list_swipe);
        // Swiping is disabled so the notification entry cannot be swiped open to delete like a
        // contact row.
        swipeLayout.setSwipeEnabled(false);
        Resources resources = getResources();
        headPortrait.setImageURI(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(R.drawable.img_msg_notice)
                + '/' + resources.getResourceTypeName(R.drawable.img_msg_notice)
                + '/' + resources.getResourceEntryName(R.drawable.img_msg_notice)));

        // 消息列表
        recyclerView = root.findViewById(R.id.message_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The contacts field is never assigned in this class, so the adapter starts without rows;
        // real data arrives through setNewData in loadContacts.
        adapter = new ContactAdapter(contacts);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        headerView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Opens the notification screen only after a notification with a creation time has
                // been loaded.
                if (lastNotification != null && lastNotification.createTime != null){
                    Intent intent = new Intent(getActivity(), InteractiveNotificationActivity.class);
                    startActivity(intent);
                }
            }
        });

        pageLayout.setOperatorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the operator (search) icon is handled; other title clicks do nothing.
                switch (view.getId()) {
                    case R.id.img_title_operator:
                        new SearchFragment().show(getFragmentManager(), null);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the reload, but the message observer is registered either way.
        if(!isHidden()) {
            ((ContactPresenter)presenter).loadContacts(UserPrefs.getUserId(getContext()));
            ((ContactPresenter)presenter).markMsgRead(UserPrefs.getUserId(getContext()));
        }
        // Registered here and unregistered in onPause, so new messages trigger reloads only while
        // the fragment is resumed; the two calls must stay paired.
        observeMessages(true);
    }

    // 注册/注销新消息观察者
    private void observeMessages(boolean on) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, on);
    }

    @Override
    public void onPause() {
        super.onPause();
        observeMessages(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The RecentContact is null for a contact with no conversation yet, such as the
                // helper before any message.
                RecentContact recentContact = MessageListFragment2.this.adapter.getItem(position).getContact();
                switch (view.getId()){
                    case R.id.item_msg_list_view:
                        YunXinUserInfo info = new YunXinUserInfo();
                        info.setYunxinChatId(MessageListFragment2.this.adapter.getItem(position).yunxinChatId);
                        info.userId = MessageListFragment2.this.adapter.getItem(position).userId;
                        info.nickname = MessageListFragment2.this.adapter.getItem(position).nickname;
                        info.portrait = MessageListFragment2.this.adapter.getItem(position).headUrl;
                        ChatActivity.start(getContext(),info);
                        break;
                    case R.id.msg_list_del:
                        // Closes any opened swipe row and clears the adapter's reference before
                        // the item goes away.
                        if (MessageListFragment2.this.adapter.getOpenSwipeLayout() !=null){
                            MessageListFragment2.this.adapter.getOpenSwipeLayout().close();
                            MessageListFragment2.this.adapter.setOpenSwipeLayout(null);
                        }
                        if (recentContact != null) {
                            NimUtil.deleteRecentChat(recentContact);
                            // The row is removed 300 ms after the recent chat is deleted, using
                            // the position captured at click time. Rows without a RecentContact
                            // are never removed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MessageListFragment2.this.adapter.remove(position);
                                }
                            }, 300);
                        }
                        break;
                    case R.id.msg_list_portrait:
                        // The helper contact has no profile page, so its portrait click is
                        // ignored.
                        if (!NimUtil.isDevContact(recentContact)) {
                            ProfileActivity.start(getActivity(), MessageListFragment2.this.adapter.getItem(position).userId, "my_data");
                        }
                        break;
                }
            }
        });
    }


    /**
     * The list from the presenter is changed in place (the helper is inserted at 0), so it must be
     * modifiable.
     */
    @Override
    public void loadContacts(List<Contactbean> contacts) {
        // kiki小助手默认在第一项,无论是否有消息
        Contactbean developer_contact = new Contactbean();
        // The fixed chat id "kiki_dev0" is what the matching, welcome check and sort below look
        // for.
        developer_contact.userId = 0;
        developer_contact.yunxinChatId = "kiki_dev0";
        developer_contact.nickname = getResources().getString(R.string.chat_server_name);
        // Inserted before the recent contacts are queried, so the helper takes part in matching
        // and sorting.
        contacts.add(0, developer_contact);
        // 已有消息获取最近联系人
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                handleResult(code, result, exception);
            }

            // Attaches each RecentContact to the contact whose yunxinChatId equals its contact id;
            // this costs contacts × recent comparisons. The outer list always holds the helper, so
            // the helper check runs at least once.
            private void handleResult(int code, List<RecentContact> result, Throwable exception) {
                boolean hasDevContact = false;
                for(Contactbean contact_yunxin: contacts){
                    for (RecentContact contact: result){
                        if ("kiki_dev0".equals(contact.getContactId())){
                            hasDevContact = true;
                        }
                        if (contact_yunxin.yunxinChatId.equals(contact.getContactId())){
                            contact_yunxin.setContact(contact);
                        }

                    }
                }
                // Runs on every reload until a conversation with the helper exists.
                if (!hasDevContact){
                    // 最近联系人中没有kiki小助手
                    NimUtil.sendWelcomeMessage(getContext());
                }
                // Whenever the helper is the second argument, the other item orders after it.
                // Contacts with a conversation come newest first, and those without come after
                // them.
                Collections.sort(contacts, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Contactbean c1 = (Contactbean)o1;
                        Contactbean c2 = (Contactbean)o2;
                        if ("kiki_dev0".equals(c2.yunxinChatId)){
                            return 1;
                        }
                        if (c1.getContact() != null && c2.getContact() != null){
                            // A larger time sorts earlier, e.g. times 1700 vs 1500 give -1.
                            if (c1.getContact().getTime() > c2.getContact().getTime()){
                                return -1;
                            } else if (c1.getContact().getTime() > c2.getContact().getTime()){
                                return 0;
                            }
                            return 1;
                        }
                        // A contact with a conversation sorts before one without.
                        if (c1.getContact() != null){
                            return -1;
                        }
                        if (c2.getContact() != null){
                            return 1;
                        }
                        return 0;
                    }
                });
                MessageListFragment2.this.adapter.setNewData(contacts);
                // Unread state is recomputed only after the adapter holds the new list.
                notifyUnreadChanged();
            }
        });
    }

    @Override
    public void setLastNotification(MsgReadBean notification) {
        // A null notification leaves the header showing whatever it showed before.
        if (notification == null) {
            return;
        }
        lastNotification = notification;

        // Both nickname and content are needed; otherwise the placeholder text is shown.
        if (notification.nickname != null && notification.msgContent != null){
            contentView.setText(notification.nickname + " " + notification.msgContent);
        } else {
            contentView.setText(R.string.no_notification);
        }

        if (notification.createTime != null){
            timeView.setText(""+DateUtils.friendlyTimeFromString(notification.createTime));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // The badge shows only for a positive readTotal.
        if (notification.readTotal > 0){
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }

        notifyUnreadChanged();
    }

    private boolean hasUnread() {
        // Before initView creates the adapter there are no rows, so there is nothing unread.
        return adapter != null ? adapter.hasUnread() : false;
    }

    private void notifyUnreadChanged() {
        // Unread if any contact row is unread or the notification count is nonzero; the result is
        // broadcast on the default EventBus.
        boolean hasNewMsg = hasUnread() || (lastNotification != null && lastNotification.readTotal != 0);
        EventBus.getDefault().post(new NewUnReadMessgEvent(hasNewMsg));
    }
}
