/*
 * Loads report reasons through ReportPresenter into a list that the adapter shows, lets the user
 * tick exactly one, and sends that reason's title with the video's dynamic id. The list is shared
 * between this activity, the adapter and the presenter callback, so it is changed in place and the
 * adapter is notified after every change. The screen closes as soon as the presenter signals that
 * the report has started, without waiting for a result.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.ReportBean;
import com.welbetec.kiki.contract.ReportView;
import com.welbetec.kiki.presenter.ReportPresenter;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.view.adapter.ReportAdapter;

import java.util.ArrayList;

/**
 * 举报: pick one reason for a video and send it.
 */
public class ReportActivity extends BaseActivity implements ReportView {

    private static final String EXTRA_DYNAMIC_ID = "dynamicId";

    private ReportPresenter presenter;
    private ReportAdapter adapter;
    /**
     * The adapter keeps this same list object, so it is never reassigned; new data goes in through
     * clear and addAll.
     */
    private final ArrayList<ReportBean> reports = new ArrayList<>();

    /**
     * Builds the intent that submit later reads back; starting this screen any other way leaves
     * dynamicId at 0.
     */
    public static void start(Context context, int dynamicId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ID, dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.report);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rclv_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter(this, reports);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Every row is rewritten, not only the tapped one, so at most one reason is ever
                // selected.
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).isSelect = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Created after the adapter, because onReportLoaded uses the adapter and loadReports may
        // answer through it.
        presenter = new ReportPresenter(this, this);
        presenter.loadReports();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report;
    }

    private void submit() {
        for (ReportBean report : reports) {
            if (report.isSelect) {
                // The first selected reason is sent and the loop stops; the tap handler keeps it
                // the only one.
                presenter.reportContent(report.title, getIntent().getIntExtra(EXTRA_DYNAMIC_ID, 0));
                return;
            }
        }
        // With nothing selected no request is made; only a prompt appears.
        ToastUtils.postShort(this, R.string.report_select_reason);
    }

    @Override
    public void onReportStart() {
        // Finishing here means the report's outcome is not shown on this screen.
        finish();
    }

    @Override
    public void onReportLoaded(ArrayList<ReportBean> result) {
        reports.clear();
        reports.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void releaseResources() {
        presenter.onDestroy();
    }
}
