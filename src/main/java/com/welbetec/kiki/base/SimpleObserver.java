package com.welbetec.kiki.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    protected String tag = "";

    @Override
    public void onError(Throwable e) {
        disposeQuietly();
    }

    @Override
    public void onComplete() {
        disposeQuietly();
    }


    /**
     * The field is cleared only after dispose() has been called, so repeated completion or error
     * calls reach dispose() at most once.
     */
    private void disposeQuietly() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onNext(T o) {
    }
}
