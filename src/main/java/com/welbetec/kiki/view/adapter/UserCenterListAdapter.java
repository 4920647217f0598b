/*
 * Builds user-center menu rows from beans that hold resource ids rather than text or images. Each
 * row resolves its name string and icon drawable from those ids at bind time, using the context
 * passed to the constructor.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.UserCenterListBean;

import java.util.List;

public class UserCenterListAdapter extends BaseQuickAdapter<UserCenterListBean, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, UserCenterListBean item) {
        bindItem(helper, item);
    }

    public UserCenterListAdapter(Context context, @Nullable List<UserCenterListBean> data) {
        super(R.layout.item_user_center, data);
        this.context = context;
    }


    protected void bindItem(BaseViewHolder helper, UserCenterListBean item) {
        // nameId must be a string resource id and iconId a drawable resource id, since both are
        // resolved as resources here.
        helper.setText(R.id.name, context.getString(item.nameId));
        ImageView image = helper.getView(R.id.iv_pic);
        image.setImageResource(item.iconId);
    }

}
