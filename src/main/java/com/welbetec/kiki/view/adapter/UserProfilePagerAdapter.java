/*
 * Pages through another user's profile. Page 0 holds user data and every later page a video list,
 * and both are created for the same user id. The titles array decides the page count and labels,
 * and setTitles swaps it and notifies the pager. The public fields expose the last fragment
 * created of each kind.
 */
package com.welbetec.kiki.view.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbetec.kiki.view.fragment.ProfileVideoFragment;
import com.welbetec.kiki.view.fragment.UserDataFragment;

/**
 * 他人资料页
 */

public class UserProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * These are set inside getItem, so they stay null until the pager first creates that page.
     */
    public UserDataFragment firstFragment;
    public ProfileVideoFragment secondFragment;
    private String[] titles;
    private int userId;

    public UserProfilePagerAdapter(FragmentManager fm, String[] list, int userId) {
        super(fm);
        this.titles = list;
        this.userId = userId;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Both fragments receive the user id under the toUserId key; any position other than 0
        // builds a ProfileVideoFragment and overwrites secondFragment.
        if (position == 0) {
            firstFragment = new UserDataFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("toUserId", userId);
            firstFragment.setArguments(bundle);
            return firstFragment;
        } else {
            secondFragment = new ProfileVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("toUserId", userId);
            secondFragment.setArguments(bundle);
            return secondFragment;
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
