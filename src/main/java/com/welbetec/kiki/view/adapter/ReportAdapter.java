/*
 * Lists report reasons, one item_report row per ReportBean, highlighting the rows whose isSelect
 * flag is set. The selection lives in the beans, so changing it means updating a bean and
 * rebinding its row.
 */
package com.welbetec.kiki.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welbetec.kiki.R;
import com.welbetec.kiki.bean.ReportBean;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        bindReport(helper, item);
    }

    public ReportAdapter(Context context, @Nullable List<ReportBean> data) {
        super(R.layout.item_report, data);
        this.context = context;
    }

    protected void bindReport(BaseViewHolder helper, ReportBean item) {
        TextView tv_report = helper.getView(R.id.tv_report);
        tv_report.setText(item.title);

        ImageView iv_select = helper.getView(R.id.iv_report_select);
        // Selected rows show the check image and color_FE3C6E text; others hide it and use
        // color_2E2E2E. Both branches are needed because views are recycled.
        if (item.isSelect) {
            iv_select.setVisibility(View.VISIBLE);
            tv_report.setTextColor(ContextCompat.getColor(context, R.color.color_FE3C6E));
        } else {
            iv_select.setVisibility(View.GONE);
            tv_report.setTextColor(ContextCompat.getColor(context, R.color.color_2E2E2E));
        }
    }
}
