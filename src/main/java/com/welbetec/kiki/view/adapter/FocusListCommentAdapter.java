/*
 * Fills item_focus_list_comment rows with a FocusListCommentBean's comment text, star count and
 * name. The name gets a trailing colon so it reads as a label in front of the comment.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.FocusListCommentBean;

import java.util.List;

public class FocusListCommentAdapter extends BaseQuickAdapter<FocusListCommentBean, BaseViewHolder> {

    public FocusListCommentAdapter(@Nullable List<FocusListCommentBean> data) {
        super(R.layout.item_focus_list_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusListCommentBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, FocusListCommentBean focusComment) {
        helper.setText(R.id.tv_comment, focusComment.comment);
        helper.setText(R.id.tv_star_num, focusComment.starNum);
        helper.setText(R.id.tv_name, focusComment.name + ":");
    }

}
