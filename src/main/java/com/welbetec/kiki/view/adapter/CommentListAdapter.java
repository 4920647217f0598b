/*
 * Renders DynamicCommentModel items into item_focus_comment rows, with a background highlight
 * picked by a style number that callers set. bindComment uses commentStyle and the row's layout
 * position to choose grey or white. It then fills the avatar, name, relative time, like count and
 * like icon, content, and an optional coloured reply prefix. The like area, avatar and centre
 * layout are child-click targets for the owner.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.DateUtils;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<DynamicCommentModel, BaseViewHolder> {

    /**
     * Read on every bind; 0, the default, and any value other than 1, 2 or 3 make every row white.
     */
    private int commentStyle;

    public CommentListAdapter(@Nullable List<DynamicCommentModel> data) {
        super(R.layout.item_focus_comment, data);
    }

    /**
     * Rebinds all rows, because existing rows pick up a new background only when convert runs
     * again.
     */
    public void setCommentStyle(int style) {
        commentStyle = style;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentModel item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, DynamicCommentModel comment) {
        TextView tvReplay = helper.getView(R.id.tv_replay_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        SimpleDraweeView headIV = helper.getView(R.id.sdv_avator);
        RelativeLayout layoutMain = helper.getView(R.id.layout_comment);
        //控制评论显示样式
        switch (commentStyle) {
            // Styles 1 and 3 grey only position 0, and style 2 greys positions 0 and 1. With style
            // 2 and five rows, rows 0 and 1 are grey and rows 2 to 4 are white.
            case 1:
                if (helper.getLayoutPosition() == 0) {
                    layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F4F4F4));
                } else {
                    layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
                }
                break;
            case 2:
                if (helper.getLayoutPosition() == 0 || helper.getLayoutPosition() == 1) {
                    layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F4F4F4));
                } else {
                    layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
                }
                break;
            case 3:
                if (helper.getLayoutPosition() == 0) {
                    layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_F4F4F4));
                } else {
                    layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
                }
                break;
            // Each branch sets a colour explicitly, so a recycled row never keeps a grey
            // background from an earlier position.
            default:
                layoutMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF));
                break;
        }
        headIV.setImageURI(comment.headUrl);
        // Appending "" turns a null nickname into the text "null" instead of passing null to
        // setText.
        helper.setText(R.id.tv_name, comment.nickname + "");
        helper.setText(R.id.tv_time, DateUtils.friendlyTimeFromString(comment.createTime) + "");
        helper.setText(R.id.tv_star_num, CommonUtils.formatCountW(comment.likeCount));
        ImageView ivStar = helper.getView(R.id.iv_star);
        TextView likeNum = helper.getView(R.id.tv_star_num);
        // A likeState of 1 shows the filled icon and a pink count; any other value shows the plain
        // icon and a grey count.
        if (comment.likeState == 1) {
            ivStar.setImageResource(R.drawable.icon_awesome_h);
            likeNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE3C6E));
        } else {
            ivStar.setImageResource(R.drawable.icon_awesome);
            likeNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_C9C9C9));
        }
        tvContent.setText(comment.content);

        // A null parentNickname hides the reply line; an empty one still shows the prefix but
        // skips the name colour.
        if (comment.parentNickname != null) {
            String str = "回复 " + comment.parentNickname + ":";
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_2E2E2E));
            ss.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(!TextUtils.isEmpty(comment.parentNickname)){
                ForegroundColorSpan span2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_4A90E2));
                // The prefix is two characters plus a space, so the text is nickname length + 4
                // long and this span runs from index 2 to the end. For a three-character nickname
                // the text is 7 long and the span colours indices 2 to 7: the space, the name and
                // the colon.
                ss.setSpan(span2, 2, comment.parentNickname.length() + 3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvReplay.setText(ss);
            tvReplay.setVisibility(View.VISIBLE);
        } else {
            tvReplay.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.layout_star);
        helper.addOnClickListener(R.id.sdv_avator);
        helper.addOnClickListener(R.id.layout_center);
    }

    @Override
    public void setNewData(@Nullable List<DynamicCommentModel> data) {
        super.setNewData(data);
        // Writes an error-level log line under the tag onDanmuListResult after each data
        // replacement.
        Log.e("onDanmuListResult","setNewData");
    }
}
