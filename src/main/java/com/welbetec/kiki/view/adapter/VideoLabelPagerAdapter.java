/*
 * Gives each video label its own page. The label list sets the page count and titles, and each
 * page gets a fresh RecommendDetailFragment that carries its label.
 */
package com.welbetec.kiki.view.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welbetec.kiki.bean.VideoLabelInfo;
import com.welbetec.kiki.view.fragment.RecommendDetailFragment;

import java.util.List;

/**
 * 标签下的视频条目
 */

public class VideoLabelPagerAdapter extends FragmentStatePagerAdapter {

    private List<VideoLabelInfo> labels;

    public VideoLabelPagerAdapter(FragmentManager fm, List<VideoLabelInfo> list) {
        super(fm);
        this.labels = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter drops pages that leave the window, so this can run again for
        // the same position and builds a new fragment each time.
        RecommendDetailFragment fragment = new RecommendDetailFragment();
        Bundle bundle = new Bundle();
        // The label reaches the fragment as a Parcelable under the videoLabelBean key.
        bundle.putParcelable("videoLabelBean", labels.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem and getPageTitle are not called on it.
        return labels != null ? labels.size() : 0;
    }

    @Override
    public
    @Nullable
    CharSequence getPageTitle(int position) {
        return labels.get(position).dynamicLabelName;
    }
}
