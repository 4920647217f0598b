/*
 * Runs a request observable on the IO scheduler, delivers its events on the Android main thread
 * and turns them into ResultCallback calls. Each BaseBean counts as success when its code equals
 * AppConstants.defaultState, and its data is passed on; any other code is a failure carrying that
 * code and message. Thrown errors are mapped by exception type to an ErrorType code and message.
 * Subscriptions go into a CompositeDisposable so that cancel can stop delivery, and cancel also
 * drops the callback.
 */
package com.welbetec.kiki.base;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.welbetec.kiki.analytics.LoadingCallback;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Subscribes the given observable at construction and hands each result or error to the callback
 * until cancel detaches it.
 */
public class RequestPresenter<T> implements LoadingCallback {

    private final String tag = RequestPresenter.class.getSimpleName();
    private Observable observable; //当前抽象主题对象
    private ResultCallback<T> callback; //处理结果的回调
    /**
     * Reported by isCancelled; cancel sets it and start clears it.
     */
    private boolean disposed = false;
    /**
     * cancel clears this rather than disposing it, which keeps it usable for a subscription added
     * by a later start.
     */
    private CompositeDisposable disposables = new CompositeDisposable();//rxjava事件订阅管理器

    public RequestPresenter(Observable observable,
                            ResultCallback<T> callback) {
        this.observable = observable;
        this.callback = callback;
        // Field initializers, including observer and disposables, run before this body, so start
        // finds both already set.
        start();
    }

    @Override
    public boolean isCancelled() {
        return disposed;
    }

    @Override
    public void cancel() {
        if (disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.clear();
            }
        }
        disposed = true;
        callback = null;
    }

    /**
     * Each call subscribes again, so calling start while a subscription is live adds a second one
     * whose events reach the same callback.
     */
    @Override
    public void start() {
        disposed = false;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Shared by every subscription made through start. It reads callback at each event, so an
     * event handled after cancel finds callback null and is dropped.
     */
    Observer<BaseBean<T>> observer = new Observer<BaseBean<T>>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(BaseBean<T> ts) {

            handleResult(ts);
        }

        @Override
        public void onError(Throwable e) {

                ErrorType errorType = null;
            // Checked in order, and the first match wins. An HTTP error status is BAD_NETWORK, and
            // a refused or unresolved host is CONNECT_ERROR. Interrupted IO is CONNECT_TIMEOUT;
            // for example, a SocketTimeoutException, a subclass of InterruptedIOException, lands
            // there. JSON, number and parse failures are PARSE_ERROR, and anything else is
            // UNKNOWN_LOCAL_ERROR.
            try {
                if (e instanceof HttpException) {
                    errorType = ErrorType.BAD_NETWORK;
                } else if (e instanceof ConnectException
                        || e instanceof UnknownHostException) {
                    errorType = ErrorType.CONNECT_ERROR;
                } else if (e instanceof InterruptedIOException) {
                    errorType = ErrorType.CONNECT_TIMEOUT;
                } else if (e instanceof JsonParseException
                        || e instanceof JSONException
                        || e instanceof JsonSyntaxException
                        || e instanceof NumberFormatException
                        || e instanceof ParseException) {
                    errorType = ErrorType.PARSE_ERROR;
                } else {
                    errorType = ErrorType.UNKNOWN_LOCAL_ERROR;
                }
            }catch (Exception es) {
                Log.d("okhttp","判断错误");
            }

            // Only the mapped code and message reach the callback; the Throwable itself is not
            // passed on.
            if (callback != null) {
                callback.onFailure(errorType.getCode(), errorType.getMessage());
            }

        }

        @Override
        public void onComplete() {//完成
            Log.e(tag, "onComplete....");
            // Completion reaches the callback as onComplete, and is skipped once cancel has cleared
            // the callback.
            if (callback != null) {
                callback.onComplete();
            }
        }

        public void handleResult(BaseBean<T> entity) {
            if (callback != null) {
                // A response can arrive through onNext and still fail: any code other than
                // defaultState goes to onFailure with the server's code and message, just as a
                // thrown error does.
                if (entity.getCode() == AppConstants.defaultState) {
                    callback.onSuccess(entity.getData());
                } else {
                    callback.onFailure(entity.getCode(), entity.getMessage());
                }
            }
        }
    };


}
