/*
 * Two-tab pager over fan lists: the titles array sets the page count and labels, while the
 * fragment type depends only on the position.
 */
package com.welbetec.kiki.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbetec.kiki.view.fragment.FansFragment;
import com.welbetec.kiki.view.fragment.FansFragment2;

public class StringTitlePagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public StringTitlePagerAdapter(FragmentManager fm, String[] list) {
        super(fm);
        this.titles = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 builds a FansFragment2 and every other position a FansFragment.
        // FragmentPagerAdapter calls this only when the manager does not already hold a fragment
        // for that position.
        if (position==0){
            return new FansFragment2();
        }else {
            return new FansFragment();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public
    @Nullable
    CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
