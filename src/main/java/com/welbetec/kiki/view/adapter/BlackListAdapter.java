/*
 * Binds each blocked-user entry into one item_black_list row, filling the portrait URI, nickname
 * and signature. It also registers the remove button as a child-click target, so the owning screen
 * decides what removal does. The item's own text fields go straight to the views with no
 * formatting.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.BlackListInfo;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListInfo, BaseViewHolder> {

    public BlackListAdapter(@Nullable List<BlackListInfo> data) {
        super(R.layout.item_black_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListInfo item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(BaseViewHolder helper, BlackListInfo info) {
        SimpleDraweeView imageView = helper.getView(R.id.item_blank_list_portrait);
        imageView.setImageURI(info.headUrl);
        helper.setText(R.id.item_blank_list_nickname, info.nickname);
        helper.setText(R.id.item_blank_list_desc, info.sign);
        helper.addOnClickListener(R.id.item_blank_list_remove);
    }

}
