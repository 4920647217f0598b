/*
 * Base fragment that forwards its visibility, creation, hidden, configuration and destroy
 * callbacks to an ImmersionDelegate, leaving subclasses to supply initImmersionBar. Immersion is
 * enabled unless a subclass overrides isImmersionEnabled.
 */
package com.welbetec.kiki.player;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.welbetec.kiki.analytics.ImmersionCallback;

public abstract class ImmersionFragment extends Fragment implements ImmersionCallback {
    private ImmersionDelegate immersionDelegate = new ImmersionDelegate(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first because the delegate reads the hint back from the fragment, not from
        // the argument.
        super.setUserVisibleHint(isVisibleToUser);
        immersionDelegate.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionDelegate.onCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the bar only while an activity is still attached; after that the delegate does
        // nothing.
        immersionDelegate.onDestroyed();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
