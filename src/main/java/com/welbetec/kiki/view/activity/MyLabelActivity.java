/*
 * Lets the user pick labels from a list loaded through LabelPresenter and shown in a tag flow
 * layout, with the ids passed to start() preselected. When the presenter calls onLabelsLoaded, the
 * method builds the name list, maps each incoming id to its label's position and hands those
 * positions to the adapter. The title's operator button posts a TagSelectEvent with the selected
 * positions and the full label list, then closes the screen.
 */
package com.welbetec.kiki.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.event.TagSelectEvent;
import com.welbetec.kiki.presenter.LabelPresenter;
import com.welbetec.kiki.contract.LabelView;
import com.welbetec.kiki.widget.CustomTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class MyLabelActivity extends BaseActivity implements LabelView {

    private CustomTitleView titleView;
    private TagFlowLayout tagFlowLayout;

    private LabelPresenter presenter;
    private ArrayList<LabelInfo> labelInfos = new ArrayList<>();
    private ArrayList<String> labelNames = new ArrayList<>();
    /**
     * Ids to preselect, read from the intent extras; null when none were passed.
     */
    private ArrayList<Integer> labelIds;
    /**
     * Sized to the number of incoming ids and filled from index 0, with selectedCount as the next
     * free slot. Stays null when no ids were passed.
     */
    private int[] selectedPositions;
    int selectedCount = 0;

    /**
     * The ids travel as an Integer ArrayList extra under labelIds, which initViews reads back.
     */
    public static void start(Context context, ArrayList<Integer> labelIds) {
        Intent intent = new Intent(context, MyLabelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("labelIds", labelIds);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.my_label);
        pageLayout.setOperatorText(R.string.over);
        titleView = (CustomTitleView) findViewById(R.id.common_title_view);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.label_flowlayout);
        titleView.setOnOperatorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected positions index into labelInfos, so the event carries both for
                // receivers to map positions back to labels.
                EventBus.getDefault().post(new TagSelectEvent(tagFlowLayout.getSelectedList(), labelInfos));
                finish();
            }
        });

        presenter = new LabelPresenter(activity, this);
        presenter.loadLabels();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            labelIds = extras.getIntegerArrayList("labelIds");
            if (labelIds != null && labelIds.size() > 0) {
                selectedPositions = new int[labelIds.size()];
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_label;
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onLabelsLoaded(ArrayList<LabelInfo> labelInfoList) {
        // Replaces any earlier result instead of appending to it.
        labelInfos.clear();
        labelInfos.addAll(labelInfoList);
        labelNames.clear();
        if (labelInfoList != null && labelInfoList != null && labelInfoList.size() > 0) {
            // Every incoming id is compared with each label, and a match records that label's
            // position. Example: labels with ids 7, 3, 9 and incoming ids [9, 7] give positions 0
            // then 2, with selectedCount 2.
            for (int index = 0; index < labelInfoList.size(); index++) {
                labelNames.add(labelInfoList.get(index).labelName);
                if (labelIds != null) {
                    for (int i = 0; i < labelIds.size(); i++) {
                        if (labelIds.get(i).intValue() == labelInfoList.get(index).labelId) {
                            selectedPositions[selectedCount] = index;
                            selectedCount++;
                        }
                    }
                }
            }
        }

        TagAdapter<String> flowAdapter = new TagAdapter<String>(labelNames) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                // Each tag is a TextView inflated from item_label against tagFlowLayout without
                // attaching; the flow layout adds it itself.
                TextView v = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_label, tagFlowLayout, false);
                v.setText(t);
                return v;
            }
        };
        tagFlowLayout.setAdapter(flowAdapter);

        if (selectedPositions != null && selectedPositions.length > 0) {
            // Only the first selectedCount entries are passed, so slots for ids that matched no
            // label are left out.
            flowAdapter.setSelectedList(Arrays.copyOf(selectedPositions, selectedCount));
        }
    }
}
