/*
 * Empty marker pair: a view type inheriting LoadView and an action type without methods.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.contract.LoadView;

public class BaseContract {
    public interface BaseView extends LoadView {}

    public interface BaseActions {}
}
