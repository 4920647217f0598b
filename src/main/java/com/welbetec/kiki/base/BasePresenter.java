package com.welbetec.kiki.base;

/**
 * Every handle given to addDisposable goes into a single b.a.c.b_2 owned by this presenter.
 */
public abstract class BasePresenter  {

    private b.a.c.b_2 disposables = new b.a.c.b_2();

    public void addDisposable(b.a.c.c_2 d) {
        disposables.a(d);
    }

    public void clearDisposables() {
        disposables.c();
    }

    public abstract void onDestroy();
}
