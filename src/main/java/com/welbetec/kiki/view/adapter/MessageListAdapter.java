package com.welbetec.kiki.view.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.CustomTextMsg;
import com.welbetec.kiki.bean.ServiceCheckBean;
import com.welbetec.kiki.bean.YunXinUserInfo;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.GsonUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.StringCodec;
import com.welbetec.kiki.widget.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * One row per recent contact. currentSwipeLayout tracks at most one swipe layout across all rows.
 */
public class MessageListAdapter extends BaseQuickAdapter {
    private SwipeLayout currentSwipeLayout = null;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindContact(helper, (RecentContact) item);
    }

    public MessageListAdapter(@Nullable List data) {
        super(R.layout.item_message_list, data);
    }

    protected void bindContact(BaseViewHolder holder, RecentContact item) {
        YunXinUserInfo userInfo = null;
        // User info is cached in Prefs as JSON keyed by contact id, with "" as the default. When
        // nothing parses, the row falls back to showing the raw contact id.
        String json = (String) Prefs.getValue(MyApplication.getInstance(), item.getContactId(), "");

        userInfo = GsonUtils.fromJson(json, YunXinUserInfo.class);
        if (userInfo == null) {
            //没有该会话用户的信息时，显示会话账号
            holder.setText(R.id.msg_list_name, item.getContactId());
        } else {
            //有该未读会话用户的信息，则显示用户名
            holder.setText(R.id.msg_list_name, userInfo.nickname + "");
        }
        // Only the badge's visibility depends on the unread count; the count itself is not written
        // here.
        if (item.getUnreadCount() > 0) {
            holder.setVisible(R.id.msg_list_unread_num, true);
        } else {
            holder.setVisible(R.id.msg_list_unread_num, false);
        }
        //设置最新消息类型的文案
        if (item.getMsgType().equals(MsgTypeEnum.custom)) {
            CustomAttachment attachment = (CustomAttachment) item.getAttachment();
            if (attachment == null) {
                holder.setText(R.id.msg_list_text, R.string.chat_im_list_new);
            } else {
                // Preview text by custom type: 1 shows a fixed "HI", 2 and 3 show decoded text,
                // and 4 shows content as stored. A null attachment or any other type shows the
                // generic new-message string.
                switch (attachment.getType()) {
                    case 1:
                        holder.setText(R.id.msg_list_text, "HI");
                        break;
                    case 2:
                        ServiceCheckBean bean = GsonUtils.fromJson(attachment.getData(), ServiceCheckBean.class);
                        holder.setText(R.id.msg_list_text, StringCodec.decode(bean.checkContent));
                        break;
                    case 3:
                        CustomTextMsg msg = GsonUtils.fromJson(attachment.getData(), CustomTextMsg.class);
                        holder.setText(R.id.msg_list_text, StringCodec.decode(msg.getContent()));
                        break;
                    case 4:
                        CustomTextMsg msg1 = GsonUtils.fromJson(attachment.getData(), CustomTextMsg.class);
                        holder.setText(R.id.msg_list_text, msg1.getContent());
                        break;
                    default:
                        holder.setText(R.id.msg_list_text, R.string.chat_im_list_new);
                        break;
                }
            }
        } else if (item.getMsgType().equals(MsgTypeEnum.image)) {
            holder.setText(R.id.msg_list_text, item.getContent());
        } else if (item.getMsgType().equals(MsgTypeEnum.text)) {
            holder.setText(R.id.msg_list_text, item.getContent());
        } else {
            holder.setText(R.id.msg_list_text, R.string.chat_im_list_new);
        }
        holder.setText(R.id.msg_list_time, DateUtils.friendlyTime(item.getTime()) + "");


        SwipeLayout swipeLayout = (SwipeLayout) holder.itemView.findViewById(R.id.item_msg_list_swipe);
        // Touch swiping is turned off on every bind; the listener below still keeps
        // currentSwipeLayout in step.
        swipeLayout.setSwipeEnabled(false);
        // These child ids reach the adapter's item-child click listener, so the screen tells
        // delete, row and portrait taps apart by view id.
        holder.addOnClickListener(R.id.msg_list_del);
        holder.addOnClickListener(R.id.item_msg_list_view);
        holder.addOnClickListener(R.id.msg_list_portrait);
        SimpleDraweeView portrait = (SimpleDraweeView) holder.itemView.findViewById(R.id.msg_list_portrait);
        // Dev contacts get the bundled drawable through a "res" URI. For others, setImageURI is
        // called only when cached info exists; otherwise the view keeps whatever it last showed.
        if (NimUtil.isDevContact(item)) {
            portrait.setImageURI(new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                    .path(String.valueOf(R.drawable.img_xzs))
                    .build());
        } else {
            if (userInfo != null) {
                portrait.setImageURI(userInfo.portrait);
            }
        }
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {

                // Only one layout is tracked. When onOpen fires for a different layout, close() is called
                // on the previously tracked one before it is replaced.
                if ((currentSwipeLayout != null) && (currentSwipeLayout != swipeLayout)) {
                    currentSwipeLayout.close();
                }
                currentSwipeLayout = swipeLayout;
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // Clear only if this layout is the tracked one, so an event from another row
                // cannot drop the current reference.
                if (currentSwipeLayout == swipeLayout) {
                    currentSwipeLayout = null;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int left, int top) {

            }

        });
    }

    public SwipeLayout getCurrentSwipeLayout() {
        return currentSwipeLayout;
    }

    /**
     * Lets the caller reset the tracked layout, for example to null.
     */
    public void setCurrentSwipeLayout(SwipeLayout currentSwipeLayout) {
        this.currentSwipeLayout = currentSwipeLayout;
    }

    /**
     * Returns true at the first contact with unread messages. An empty list returns false.
     */
    public boolean hasUnreadMessages() {
        List<RecentContact> list = getData();
        for (RecentContact msg : list) {
            if (msg.getUnreadCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
