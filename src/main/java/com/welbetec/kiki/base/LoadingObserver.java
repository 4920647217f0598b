/*
 * Rx observer that shows a LoadingDialog when subscribed and dismisses it on completion or error,
 * then disposes itself. onError maps common network failures to toast messages. onNext does
 * nothing, so subclasses handle the data. The dialog is built in the constructor even when
 * loadingEnabled is false; the flag only gates show and dismiss.
 */
package com.welbetec.kiki.base;

import android.content.Context;
import android.util.Log;

import com.welbetec.kiki.R;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.widget.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * 实现请求前后的带一个加载对话框
 */
public class LoadingObserver<T> extends DisposableObserver<T> {
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * 在请求开始前是否需要显示加载对话框
     */
    private boolean loadingEnabled = true;

    /**
     * 在实例化请求观察者时是否要弹出加载对话框 不需要-false，默认为true
     */
    public LoadingObserver(Context context) {
        this.context = context;
        // The context must supply resources for the default loading text.
        loadingDialog = new LoadingDialog(this.context, context.getResources().getString(R.string.loading_default_text));
    }

    public LoadingObserver(Context context, boolean loadingEnabled) {
        this.context = context;
        loadingDialog = new LoadingDialog(this.context, context.getResources().getString(R.string.loading_default_text));
        this.loadingEnabled = loadingEnabled;
    }

    private void showDialog() {
        if (loadingEnabled) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (loadingEnabled) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onNext(T o) {
        //TODO..没有处理回调的数据，回调后做业务处理时在完善该方法
    }

    /**
     * 观察者订阅的时候回调
     */
    @Override
    public void onStart() {
        // DisposableObserver calls onStart once when it is subscribed, so the dialog appears
        // before the first emission.
        showDialog();
    }

    @Override
    public void onComplete() {
        dismissDialog();
        // Clearing the field turns later show and dismiss calls into no-ops, so this observer is
        // single-use.
        loadingDialog = null;
        finishLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        //错误二次处理 主要用于捕获HTTP的错误提示给用户
        Log.e("加载失败2...",throwable.getLocalizedMessage()+"");
        // Failures are checked in order. A timeout or connect failure shows a network message, and
        // an SSL handshake failure shows nothing. An HTTP 504 shows the network error, a 404 says
        // the address does not exist, and any other code, for example 500, says the request
        // failed. A DNS failure gets its own message, and any other throwable shows nothing.
        try {
            if (throwable instanceof SocketTimeoutException) {
                ToastUtils.postShort(context, R.string.net_work_timeout);
            } else if (throwable instanceof ConnectException) {
                ToastUtils.postShort(context, R.string.net_work_error);
            } else if (throwable instanceof SSLHandshakeException) {
                // 证书握手失败时不提示
            } else if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                int code = httpException.code();
                if (code == 504) {
                    ToastUtils.postShort(context, R.string.net_work_error);
                } else if (code == 404) {
                    ToastUtils.postShort(context, "请求的地址不存在");
                } else {
                    ToastUtils.postShort(context, "请求失败");
                }
            } else if (throwable instanceof UnknownHostException) {
                ToastUtils.postShort(context, "域名解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("加载失败3...",throwable.getLocalizedMessage());
        }finally {
            // finally runs even if a toast throws, so the dialog is always dismissed and the
            // observer disposed.
            Log.e("BaseDisposableObserver", "error:" + throwable.getMessage());
            dismissDialog();
            loadingDialog = null;
            finishLoading();
        }
    }

    private void finishLoading() {
        // The isDisposed check keeps a second terminal call from disposing twice.
        if (!isDisposed()) {
            dispose();
        }
    }
}
