/*
 * Shows one tab and one pager page per video label, after VideoLabelPresenter reports the labels.
 * initViews starts the request with the argument 2, and onVideoLabelsLoaded builds the pager
 * adapter, binds the tabs to it, then gives each tab a custom view with the label's image and
 * name. When the only label has labelId -1, the tab row is hidden and the single page fills the
 * view.
 */
package com.welbetec.kiki.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseFragment;
import com.welbetec.kiki.bean.VideoLabelInfo;
import com.welbetec.kiki.presenter.VideoLabelPresenter;
import com.welbetec.kiki.contract.VideoLabelView;
import com.welbetec.kiki.view.adapter.VideoLabelPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements VideoLabelView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VideoLabelPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.video_chat_tab_layout);
        viewPager = view.findViewById(R.id.video_chat_view_pager);
        // The presenter is created and the request is sent while the views are being found, so the
        // result can arrive only after tabLayout and viewPager are set.
        presenter = new VideoLabelPresenter(getContext(), this);
        presenter.loadVideoLabels(2);
    }

    private void setupTabs(List<VideoLabelInfo> mLabels) {
        VideoLabelPagerAdapter mAdapter = new VideoLabelPagerAdapter(getChildFragmentManager(), mLabels);
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager creates the tabs from the adapter, so the custom views must be
        // applied after this call.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIndicators(mAdapter, mLabels);
    }

    private void setupTabIndicators(VideoLabelPagerAdapter mAdapter, List<VideoLabelInfo> mLabels) {
        // Example: a list of one label with labelId -1 hides the tab row, while one label with any
        // other id still shows a single tab.
        if (mAdapter.getCount() == 1 && mLabels.get(0).labelId == -1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mAdapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.recommend_cust_tab_layout_item);
                    // A tab whose custom view is null is skipped; a null label leaves the tab's
                    // text and image as the layout sets them.
                    if (tab.getCustomView() == null) continue;
                    TextView tvTab = tab.getCustomView().findViewById(R.id.tv_recommend_label);
                    SimpleDraweeView ivImg = tab.getCustomView().findViewById(R.id.sdv_img);
                    View tabItemIndicator = tab.getCustomView().findViewById(R.id.tab_item_indicator);
                    if (mLabels.get(i) != null) {
                        ivImg.setImageURI(mLabels.get(i).labelUrl);
                        tvTab.setText(mLabels.get(i).dynamicLabelName);
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // Frees the label presenter; the pager's child fragments are not touched here.
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void onVideoLabelsLoaded(ArrayList<VideoLabelInfo> labels) {
        setupTabs(labels);
    }
}
