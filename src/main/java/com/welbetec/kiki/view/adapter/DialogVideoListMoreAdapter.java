/*
 * Fills one item_dialog_video_list_more cell per VideoListMoreInfo, using iconText as the label
 * and an optional drawable resource as the icon.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.VideoListMoreInfo;

import java.util.List;

public class DialogVideoListMoreAdapter extends BaseQuickAdapter<VideoListMoreInfo, BaseViewHolder> {

    public DialogVideoListMoreAdapter(@Nullable List<VideoListMoreInfo> data) {
        super(R.layout.item_dialog_video_list_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListMoreInfo item) {
        bindShareItem(helper, item);
    }

    protected void bindShareItem(BaseViewHolder helper, VideoListMoreInfo info) {
        ImageView iconImg = (ImageView) helper.getView(R.id.iv_share_pic);
        helper.setText(R.id.tv_share_name, info.iconText);
        // An iconResId of 0 skips setImageResource, so the image view keeps whatever drawable it
        // already had.
        if (info.iconResId != 0) {
            iconImg.setImageResource(info.iconResId);
        }
    }

}
