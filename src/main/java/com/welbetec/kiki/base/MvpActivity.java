/*
 * Activity base that creates its presenter before BaseActivity.onCreate, then calls initView and
 * then initData. onCreate is final, so subclasses hook in only through these methods. onDestroy
 * tells the presenter to destroy after the base teardown.
 */
package com.welbetec.kiki.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class MvpActivity<T extends BasePresenter> extends BaseActivity {
    protected T presenter;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is not inflated yet at this point, so createPresenter must not touch views.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
        if (presenter != null) {
            // Skipped when createPresenter returned null.
            presenter.onDestroy();
        }
    }


    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract T createPresenter();

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public void releaseResources() {
    }
}
