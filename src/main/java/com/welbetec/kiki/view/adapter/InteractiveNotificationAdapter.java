/*
 * Renders interaction notifications. Each row shows an unread dot, avatar, name, message and time,
 * then switches on modeType to show either a cover image or a follow button. In this adapter
 * library, setGone(id, true) makes a view visible and setGone(id, false) hides it. Each case
 * therefore spells out which views it shows. The row, avatar and follow button are child-click
 * targets.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.NotificationModel;
import com.welbetec.kiki.util.DateUtils;

import java.util.List;

public class InteractiveNotificationAdapter extends BaseQuickAdapter<NotificationModel, BaseViewHolder> {
    public InteractiveNotificationAdapter(@Nullable List<NotificationModel> data) {
        super(R.layout.item_interactive_notification, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationModel item) {
        bindNotification(helper, item);
    }

    protected void bindNotification(BaseViewHolder helper, NotificationModel notificationModel) {
        ImageView ivUnread = helper.getView(R.id.iv_unread_dot);
        // readState is a boxed value, so it is null-checked before the comparison; the dot is
        // visible only when it equals 1.
        if (notificationModel.readState != null && notificationModel.readState == 1) {
            ivUnread.setVisibility(View.VISIBLE);
        } else {
            ivUnread.setVisibility(View.GONE);
        }
        helper.setGone(R.id.iin_type, false);
        SimpleDraweeView headIV = helper.itemView.findViewById(R.id.iin_portrait);
        headIV.setImageURI(notificationModel.headUrl);
        helper.setText(R.id.iin_content, notificationModel.msgContent);
        helper.setText(R.id.iin_name, notificationModel.nickname);
        helper.setText(R.id.iin_time, DateUtils.friendlyTimeFromString(notificationModel.createTime) + "");
        SimpleDraweeView contentImg = helper.itemView.findViewById(R.id.iin_content_img);
        switch (notificationModel.modeType) {
            // Types 1 and 3 show the cover image and hide both the follow button and the type
            // label.
            case 1:
            case 3:
                helper.setGone(R.id.iin_follow_view, false);
                helper.setGone(R.id.iin_content_img, true);
                helper.setGone(R.id.iin_type, false);
                contentImg.setImageURI(notificationModel.videoCover);
                break;
            case 2:
            case 4:
                // For types 2 and 4 with a comment attached, the content line shows the comment
                // text. The time line becomes the message text, a space, then the relative time,
                // so message A and time B read "A B".
                if (notificationModel.dynamicCommentModel != null) {
                    String newcreatTime = notificationModel.msgContent + " " + DateUtils.friendlyTimeFromString(notificationModel.createTime);
                    helper.setText(R.id.iin_content, notificationModel.dynamicCommentModel.content);
                    helper.setText(R.id.iin_time, newcreatTime + "");
                }
                contentImg.setImageURI(notificationModel.videoCover);
                helper.setGone(R.id.iin_content_img, true);
                helper.setGone(R.id.iin_follow_view, false);
                break;
            case 5:
                helper.setGone(R.id.iin_follow_view, true);
                helper.setGone(R.id.iin_content_img, false);
                ImageView iin_follow_img = helper.itemView.findViewById(R.id.iin_follow_img);
                //关注状态
                if (notificationModel.follwState == 1) {
                    iin_follow_img.setSelected(false);
                    helper.setText(R.id.iin_follow_text, R.string.user_follow_state_2);
                } else {
                    iin_follow_img.setSelected(true);
                    helper.setText(R.id.iin_follow_text, R.string.user_follow_state_1);
                }
                break;

            // Other mode types change no visibility, so a recycled row keeps the cover or follow
            // views from its previous binding.
            default:
                break;
        }
        helper.addOnClickListener(R.id.iin_view);
        helper.addOnClickListener(R.id.iin_portrait);
        helper.addOnClickListener(R.id.iin_follow_view);
    }
}
