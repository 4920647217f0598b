/*
 * Applies a fragment's immersion bar lazily. Every lifecycle forward funnels into lazyLoad, which
 * calls initImmersionBar only after onCreated has run and while the fragment's user-visible hint
 * is true, so the bar is applied again on each later visibility or configuration change.
 * onDestroyed tears the bar down and drops both references.
 */
package com.welbetec.kiki.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;
import com.welbetec.kiki.analytics.ImmersionCallback;

public class ImmersionDelegate {
    private Fragment fragment;
    private ImmersionCallback owner;
    private boolean dataLoaded;

    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must itself implement ImmersionCallback; otherwise construction fails with
        // IllegalArgumentException.
        if (!(fragment instanceof ImmersionCallback)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        this.owner = (ImmersionCallback) fragment;
    }

    public void onVisibilityChanged(boolean isVisible) {
        lazyLoad();
    }

    public void onCreated(@Nullable Bundle savedInstanceState) {
        dataLoaded = true;
        lazyLoad();
    }

    public void onDestroyed() {
        if (fragment != null && fragment.getActivity() != null && owner.isImmersionEnabled()) {
            ImmersionBar.with(fragment).destroy();
        }
        // Once fragment is null, lazyLoad, onHiddenChanged and isVisible all return early.
        fragment = null;
        owner = null;
    }

    public void onConfigChanged(Configuration newConfig) {
        lazyLoad();
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            // Routing through setUserVisibleHint lets an overriding fragment such as
            // ImmersionFragment rerun lazyLoad when it is shown.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    public boolean isVisible() {
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        if (fragment != null && dataLoaded && fragment.getUserVisibleHint()) {
            if (owner.isImmersionEnabled()) {
                owner.initImmersionBar();
            }
        }
    }
}
