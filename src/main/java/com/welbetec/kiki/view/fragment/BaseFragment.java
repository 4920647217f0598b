/*
 * Empty lifecycle hooks that subclasses override for refreshing, resetting and releasing.
 */
package com.welbetec.kiki.view.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public void refresh(){}

    public void reset(){}

    public void release(){}
}
