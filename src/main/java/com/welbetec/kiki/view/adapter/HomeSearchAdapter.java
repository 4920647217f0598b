/*
 * Shows user search results. Each SearchUserInfo row gets the nickname, the avatar, and the kiId
 * inserted into the kiki_number string resource through CommonUtils.formatWithArg.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.SearchUserInfo;
import com.welbetec.kiki.util.CommonUtils;

import java.util.List;

public class HomeSearchAdapter extends BaseQuickAdapter<SearchUserInfo, BaseViewHolder> {

    /**
     * Kept to resolve the kiki_number string resource while formatting each row's id line.
     */
    private Context context;

    public HomeSearchAdapter(Context context, @Nullable List<SearchUserInfo> data) {
        super(R.layout.item_home_search, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserInfo item) {
        bindSearchUser(helper, item);
    }

    protected void bindSearchUser(BaseViewHolder helper, SearchUserInfo searchUserInfo) {
        helper.setText(R.id.tv_name, searchUserInfo.nickname);
        TextView kikiTV = helper.getView(R.id.tv_kiki);
        // The format string is fetched through the stored context on every bind, not cached.
        kikiTV.setText(CommonUtils.formatWithArg(context.getString(R.string.kiki_number), searchUserInfo.kiId));
        SimpleDraweeView headIV = helper.getView(R.id.sdv_avator);
        headIV.setImageURI(searchUserInfo.headUrl);
    }
}
