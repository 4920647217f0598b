package com.welbetec.kiki.base;

import b.a.ai;

public abstract class SimpleObserver<T> implements ai<T> {

    private b.a.c.c_2 disposable;

    @Override
    public void a(b.a.c.c_2 disposable) {
        this.disposable = disposable;
    }

    protected String tag = "";

    @Override
    public void a(Throwable e) {
        disposeQuietly();
    }

    @Override
    public void m_() {
        disposeQuietly();
    }


    /**
     * The field is cleared only after J_() has been called, so repeated completion or error calls
     * reach J_() at most once.
     */
    private void disposeQuietly() {
        if (disposable != null && !disposable.b()) {
            disposable.J_();
            disposable = null;
        }
    }

    @Override
    public void a_(T o) {
    }
}
