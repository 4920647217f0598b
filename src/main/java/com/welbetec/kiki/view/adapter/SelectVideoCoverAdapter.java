/*
 * Shows candidate video covers as thumbnails loaded from each item's bitmap URI. The selected
 * cover is drawn larger, with rounded corners and a colored border. Selection is read from each
 * SelectVideoCoverInfo, so changing it means updating the items and rebinding.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.SelectVideoCoverInfo;

import java.util.List;

public class SelectVideoCoverAdapter extends BaseQuickAdapter<SelectVideoCoverInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SelectVideoCoverInfo item) {
        bindCover(helper, item);
    }

    public SelectVideoCoverAdapter(@Nullable List<SelectVideoCoverInfo> data) {
        super(R.layout.item_select_video_cover, data);
    }

    protected void bindCover(BaseViewHolder helper, SelectVideoCoverInfo item) {
        SimpleDraweeView sdv_cover = helper.getView(R.id.sdv_cover);
        ImageView iv_selected = helper.getView(R.id.iv_selected);
        sdv_cover.setImageURI(item.getBitmapUri());
        iv_selected.setVisibility(View.GONE);

        // The view's existing layout params and rounding params are changed in place and then set
        // back, so the view and its hierarchy apply the new values.
        ViewGroup.LayoutParams lp = sdv_cover.getLayoutParams();
        GenericDraweeHierarchy hierarchy = sdv_cover.getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        // Selected covers use the qb_px_53 size, a qb_px_4 corner radius and a qb_px_3 border in
        // color_FF3A69. Unselected covers use qb_px_50 with a qb_px_0 border width. Both branches
        // set everything because views are recycled.
        if(item.isSelect()) {
            lp.width= (int) mContext.getResources().getDimension(R.dimen.qb_px_53);
            lp.height= (int) mContext.getResources().getDimension(R.dimen.qb_px_53);
            sdv_cover.setLayoutParams(lp);
            roundingParams.setCornersRadius(mContext.getResources().getDimension(R.dimen.qb_px_4));
            roundingParams.setBorderWidth(mContext.getResources().getDimension(R.dimen.qb_px_3));
            roundingParams.setBorderColor(ContextCompat.getColor(mContext,R.color.color_FF3A69));
            hierarchy.setRoundingParams(roundingParams);
            iv_selected.setVisibility(View.GONE);
        } else {
            lp.width= (int) mContext.getResources().getDimension(R.dimen.qb_px_50);
            lp.height= (int) mContext.getResources().getDimension(R.dimen.qb_px_50);
            sdv_cover.setLayoutParams(lp);
            roundingParams.setBorderWidth(mContext.getResources().getDimension(R.dimen.qb_px_0));
            hierarchy.setRoundingParams(roundingParams);
            iv_selected.setVisibility(View.VISIBLE);
        }
    }
}
