/*
 * Pages through a caller-supplied list of fragments with a parallel list of titles, and keeps both
 * lists by reference. The page count follows the fragment list alone, and a null list counts as
 * zero pages.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 多Fragment管理页面
 */

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null only when the list is null or empty, and in that case getCount already
        // reports zero pages.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public
    @Nullable
    CharSequence getPageTitle(int position) {
        // A null or empty titles list gives an empty string, but a non-empty one must be at least
        // as long as the fragment list or get throws.
        return titles != null && titles.size() > 0 ? titles.get(position) : "";
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
