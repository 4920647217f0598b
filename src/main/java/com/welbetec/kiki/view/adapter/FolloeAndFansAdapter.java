/*
 * Binds relationship entries into layout_follow_and_fans_item rows, drawing the status button
 * according to a list type fixed at construction. Each row shows nickname, constellation, avatar
 * and a gender icon. Its status area depends on both listType and followState, and the last row
 * hides its divider. The status layout is a child-click target for the owner.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.ReleationShipListBean;

import java.util.List;

public class FolloeAndFansAdapter extends BaseQuickAdapter<ReleationShipListBean.ReleationShipInfo, BaseViewHolder> {

    /**
     * Set once in the constructor. A value of 1 shows the status only for followState 2, and any
     * other value takes the fans-list branch.
     */
    private int listType;

    public FolloeAndFansAdapter(int type, @Nullable List<ReleationShipListBean.ReleationShipInfo> data) {
        super(R.layout.layout_follow_and_fans_item, data);
        listType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReleationShipListBean.ReleationShipInfo item) {
        bindRelation(helper, item);
    }

    protected void bindRelation(BaseViewHolder helper, ReleationShipListBean.ReleationShipInfo info) {
        helper.setText(R.id.follow_item_nickname, info.nickname);
        helper.setText(R.id.follow_item_intro, info.getConstellation());
        SimpleDraweeView headImg = helper.getView(R.id.follow_item_portrait);
        headImg.setImageURI(info.headUrl);
        ImageView genderImg = helper.getView(R.id.sex_img);
        // A gender of 0 shows the male icon; any other value shows the female icon.
        genderImg.setImageResource(info.getGender() == 0 ? R.drawable.icon_man : R.drawable.icon_girl_zt);

        ImageView ImgFollowStatus = helper.getView(R.id.iv_status);
        TextView textFollowStatus = helper.getView(R.id.tv_status);
        // In this list type, a followState of 2 shows the chat icon and text, while 0 and every
        // other value hide both.
        if (1 == listType) {
            if (info.followState == 2) {
                ImgFollowStatus.setImageResource(R.drawable.icon_mutual_concern_chat);
                textFollowStatus.setText(R.string.chat);
                textFollowStatus.setVisibility(View.VISIBLE);
                ImgFollowStatus.setVisibility(View.VISIBLE);
            } else if (info.followState == 0) {
                ImgFollowStatus.setVisibility(View.GONE);
                textFollowStatus.setVisibility(View.GONE);
            } else {
                ImgFollowStatus.setVisibility(View.GONE);
                textFollowStatus.setVisibility(View.GONE);
            }
        } else {
            //粉丝列表
            if (info.followState == 2) {
                ImgFollowStatus.setImageResource(R.drawable.icon_mutual_concern_chat);
                textFollowStatus.setText(R.string.chat);
            } else {
                ImgFollowStatus.setImageResource(R.drawable.icon_iike_ta);
                textFollowStatus.setText(R.string.like_ta);
            }
        }
        // Compares the layout position with the last data index. With five items, the row at
        // position 4 hides its divider and the others show it.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setVisible(R.id.follow_item_line, false);
        } else {
            helper.setVisible(R.id.follow_item_line, true);
        }
        helper.addOnClickListener(R.id.layout_follow_status);
    }
}
