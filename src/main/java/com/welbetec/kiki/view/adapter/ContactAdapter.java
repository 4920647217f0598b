/*
 * Shows the recent-conversation list, giving each Contactbean row a name, a last-message preview,
 * an unread badge, a time and an avatar. When the bean has no RecentContact, the row gets
 * placeholder values instead. The preview depends on the message type and, for custom messages, on
 * the attachment's type number, with the attachment JSON parsed where needed. Every bound row's
 * swipe listener shares the openSwipeLayout field, so at most one row stays slid open across the
 * list. hasUnread scans the same data to report whether any conversation has unread messages.
 */
package com.welbetec.kiki.view.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.MyApplication;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.CustomTextMsg;
import com.welbetec.kiki.bean.ServiceCheckBean;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.GsonUtils;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.StringCodec;
import com.welbetec.kiki.widget.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<Contactbean, BaseViewHolder> {

    /**
     * At most one layout is recorded here. The listener below replaces it and calls close() on the
     * previous one first.
     */
    private SwipeLayout openSwipeLayout = null;

    @Override
    protected void convert(BaseViewHolder helper, Contactbean item) {
        bindContact(helper, item);
    }

    public ContactAdapter(@Nullable List<Contactbean> data) {
        super(R.layout.contact_item_layout, data);
    }

    protected void bindContact(BaseViewHolder helper, Contactbean item) {
        String dontDis = (String) Prefs.getValue(MyApplication.getInstance(), item.yunxinChatId, "");
        SimpleDraweeView sdv = helper.getView(R.id.msg_list_portrait);
        RecentContact mcontact = item.getContact();
        if (mcontact != null) {
            helper.setText(R.id.msg_list_name, item.nickname + "");
            // The unread count sets only the badge's visibility; a count of zero or below hides
            // it.
            if (mcontact.getUnreadCount() > 0) {
                helper.setVisible(R.id.msg_list_unread_num, true);
            } else {
                helper.setVisible(R.id.msg_list_unread_num, false);
            }
            // Custom messages cast the attachment to CustomAttachment; a null attachment falls
            // back to the generic new-message string.
            if (item.getContact().getMsgType().equals(MsgTypeEnum.custom)) {
                CustomAttachment attachment = (CustomAttachment) item.getContact().getAttachment();
                if (attachment == null) {
                    helper.setText(R.id.msg_list_text, R.string.chat_im_list_new);
                } else {
                    // Type 1 shows the fixed text "HI". Types 2 and 3 parse the attachment JSON
                    // and pass the content through StringCodec.decode, while type 4 shows the
                    // parsed content as it is. Any other type uses the generic string.
                    switch (attachment.getType()) {
                        case 1:
                            helper.setText(R.id.msg_list_text, "HI");
                            break;
                        case 2:
                            ServiceCheckBean servicbean = GsonUtils.fromJson(attachment.getData(), ServiceCheckBean.class);
                            helper.setText(R.id.msg_list_text, StringCodec.decode(servicbean.checkContent));
                            break;
                        case 3:
                            CustomTextMsg csms = GsonUtils.fromJson(attachment.getData(), CustomTextMsg.class);
                            helper.setText(R.id.msg_list_text, StringCodec.decode(csms.getContent()));
                            break;
                        case 4:
                            CustomTextMsg msc = GsonUtils.fromJson(attachment.getData(), CustomTextMsg.class);
                            helper.setText(R.id.msg_list_text, msc.getContent());
                            break;
                        default:
                            helper.setText(R.id.msg_list_text, R.string.chat_im_list_new);
                            break;
                    }
                }

            } else if (item.getContact().getMsgType().equals(MsgTypeEnum.image)) {
                // Image and text messages both show the contact's content summary; every other
                // message type shows the generic string.
                helper.setText(R.id.msg_list_text, item.getContact().getContent());
            } else if (item.getContact().getMsgType().equals(MsgTypeEnum.text)) {
                helper.setText(R.id.msg_list_text, item.getContact().getContent());
            } else {
                helper.setText(R.id.msg_list_text, R.string.chat_im_list_new);
            }
            if (NimUtil.isDevContact(item.getContact())) {
                // The built-in contact's avatar is a local drawable addressed through a res URI
                // whose path is the resource id. This lets the drawee view load it like any other
                // image URI.
                sdv.setImageURI(new Uri.Builder()
                        .scheme("res").path(String.valueOf(R.drawable.img_xzs)).build());
            } else {
                sdv.setImageURI(item.headUrl);
            }
            helper.setText(R.id.msg_list_time, DateUtils.friendlyTime(item.getContact().getTime()) + "");
            // Time is made visible again here because the contact-less branch hides it, and this
            // row may be a recycled one.
            helper.setVisible(R.id.msg_list_time, true);
        } else {
            // With no RecentContact, the row clears the text, badge and time so nothing carries
            // over from a recycled row.
            helper.setText(R.id.msg_list_name, item.nickname + "");
            helper.setText(R.id.msg_list_text, "");
            helper.setVisible(R.id.msg_list_unread_num, false);
            helper.setVisible(R.id.msg_list_time, false);
            sdv.setImageURI(item.headUrl);
        }
        SwipeLayout sp = helper.getView(R.id.item_msg_list_swipe);
        // Swiping is switched on on every bind, so the row slides open to its delete button.
        sp.setSwipeEnabled(true);
        helper.addOnClickListener(R.id.msg_list_del);
        helper.addOnClickListener(R.id.item_msg_list_view);
        helper.addOnClickListener(R.id.msg_list_portrait);
        // The listener reads and writes the adapter-level field, not anything on the row, which is
        // how opening one row closes another.
        sp.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                // Calls close() on a different recorded layout, then records this one, so the field
                // never holds more than one.
                if (openSwipeLayout != null && openSwipeLayout != swipeLayout) {
                    openSwipeLayout.close();
                }
                openSwipeLayout = swipeLayout;
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // Clears the record only when the closing layout is the recorded one. Otherwise an
                // old row closing would wipe out a different row that is still open.
                if (openSwipeLayout == swipeLayout) {
                    openSwipeLayout = null;
                }
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

            }
        });
    }

    /**
     * Returns the row currently recorded as open, or null when none is.
     */
    public SwipeLayout getOpenSwipeLayout() {
        return openSwipeLayout;
    }

    /**
     * Overwrites the record directly; the next onOpen compares against and closes whatever value
     * is stored here.
     */
    public void setOpenSwipeLayout(SwipeLayout openSwipeLayout) {
        this.openSwipeLayout = openSwipeLayout;
    }

    /**
     * Returns true at the first bean whose contact has a positive unread count. Beans without a
     * contact are skipped, and an empty list gives false.
     */
    public boolean hasUnread() {
        List<Contactbean> list = getData();
        for (Contactbean contactbean : list) {
            RecentContact contact = contactbean.getContact();
            if (contact != null) {
                int unCount = contact.getUnreadCount();
                if (unCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }

}
