package com.welbetec.kiki.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Every handle given to addDisposable goes into a single CompositeDisposable owned by this presenter.
 */
public abstract class BasePresenter  {

    private CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    public abstract void onDestroy();
}
