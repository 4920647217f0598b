package com.welbetec.kiki.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.ag;
import android.support.v4.app.Fragment;

import com.c.a.f_2;
import com.welbetec.kiki.analytics.ImmersionCallback;

public class ImmersionDelegate {
    private Fragment fragment;
    private ImmersionCallback owner;
    private boolean dataLoaded;

    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof ImmersionCallback)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        this.owner = (ImmersionCallback) fragment;
    }

    public void onVisibilityChanged(boolean isVisible) {
        lazyLoad();
    }

    public void onCreated(@ag Bundle savedInstanceState) {
        dataLoaded = true;
        lazyLoad();
    }

    public void onDestroyed() {
        if (fragment != null && fragment.v() != null && owner.isImmersionEnabled()) {
            f_2.a(fragment).g();
        }
        fragment = null;
        owner = null;
    }

    public void onConfigChanged(Configuration newConfig) {
        lazyLoad();
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            fragment.h(!hidden);
        }
    }

    public boolean isVisible() {
        if (fragment != null) {
            return fragment.P();
        }
        return false;
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        if (fragment != null && dataLoaded && fragment.P()) {
            if (owner.isImmersionEnabled()) {
                owner.initImmersionBar();
            }
        }
    }
}
