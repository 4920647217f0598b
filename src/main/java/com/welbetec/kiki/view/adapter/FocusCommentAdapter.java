/*
 * Renders CommentListInfo items into item_focus_comment rows: avatar, nickname, relative creation
 * time, like count and icon state, and content. A row can also carry a coloured reply prefix
 * naming the parent comment's author. The like area and avatar are child-click targets, so the
 * adapter's owner handles like and profile actions.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.CommentListInfo;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.DateUtils;

import java.util.List;

public class FocusCommentAdapter extends BaseQuickAdapter<CommentListInfo, BaseViewHolder> {
    public FocusCommentAdapter(@Nullable List<CommentListInfo> data) {
        super(R.layout.item_focus_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListInfo item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, CommentListInfo info) {
        SimpleDraweeView headIV = helper.getView(R.id.sdv_avator);
        ImageView ivStar = helper.getView(R.id.iv_star);
        TextView likeNum = helper.getView(R.id.tv_star_num);
        TextView tvReplay = helper.getView(R.id.tv_replay_name);
        TextView tvContent = helper.getView(R.id.tv_content);

        headIV.setImageURI(info.headUrl);
        helper.setText(R.id.tv_name, info.nickname);
        helper.setText(R.id.tv_time, DateUtils.friendlyTimeFromString(info.createTime));
        // addOnClickListener returns the holder, so both registrations chain in one statement.
        helper.addOnClickListener(R.id.layout_star).addOnClickListener(R.id.sdv_avator);

        likeNum.setText(CommonUtils.formatCountW(info.likeCount));
        // A likeState of 1 selects the filled icon and a pink count; any other value selects the
        // plain icon and a grey count.
        if (info.likeState == 1) {
            ivStar.setImageResource(R.drawable.icon_awesome_h);
            likeNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE3C6E));
        } else {
            ivStar.setImageResource(R.drawable.icon_awesome);
            likeNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_C9C9C9));
        }
        tvContent.setText(info.content);

        // Whether the reply line appears depends on parentUserId, not on the nickname. A set user
        // id with a null or empty nickname still shows the line, with only the first span applied.
        if (info.parentUserId != null) {
            String str = "回复 " + info.parentNickname + ":";
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_2E2E2E));
            ss.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(info.parentNickname)) {
                ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_4A90E2));
                // The prefix covers indices 0 to 2, so for the nickname "Bo" the text is 6
                // characters long. This span then covers indices 2 to 6: the space, the name and
                // the colon.
                ss.setSpan(span2, 2, info.parentNickname.length() + 3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvReplay.setText(ss);
            tvReplay.setVisibility(View.VISIBLE);
        } else {
            tvReplay.setVisibility(View.GONE);
        }
    }

}
