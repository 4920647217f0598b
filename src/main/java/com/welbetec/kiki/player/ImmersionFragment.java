package com.welbetec.kiki.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ag;
import android.support.v4.app.Fragment;

import com.welbetec.kiki.analytics.ImmersionCallback;

public abstract class ImmersionFragment extends Fragment implements ImmersionCallback {
    private ImmersionDelegate immersionDelegate = new ImmersionDelegate(this);

    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        immersionDelegate.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void d(@ag Bundle savedInstanceState) {
        super.d(savedInstanceState);
        immersionDelegate.onCreated(savedInstanceState);
    }

    @Override
    public void V() {
        super.V();
        immersionDelegate.onDestroyed();
    }


    @Override
    public void d(boolean hidden) {
        super.d(hidden);
        immersionDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionDelegate.onConfigChanged(newConfig);
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

}
