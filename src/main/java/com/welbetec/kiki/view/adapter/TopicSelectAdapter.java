/*
 * Lists video labels to pick a topic from, one item_topic_select row per VideoLabelInfo, showing
 * the label's name.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.VideoLabelInfo;

import java.util.List;

public class TopicSelectAdapter extends BaseQuickAdapter<VideoLabelInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, VideoLabelInfo item) {
        bindTopic(helper, item);
    }

    public TopicSelectAdapter(@Nullable List<VideoLabelInfo> data) {
        super(R.layout.item_topic_select, data);
    }

    protected void bindTopic(BaseViewHolder helper, VideoLabelInfo item) {
        // The label name is shown with a leading "#", as topic names are in the recommend feed.
        helper.setText(R.id.topic_name, "#" + item.dynamicLabelName);
    }
}
