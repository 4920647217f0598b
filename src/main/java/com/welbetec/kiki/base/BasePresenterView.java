/*
 * Layout view that adds a presenter and forwards each LoadView callback to its hosting activity.
 * The host is the view's context, but only when that context is a BaseActivity. Without a host,
 * the callbacks are dropped, except createLoadingDialog, which then builds its own LoadingDialog.
 * initViews creates the Handler and the presenter before it calls initView with the container and
 * then initListeners, so both hooks can use them. Helpers show the soft keyboard for an EditText
 * or hide it for the host's window.
 */
package com.welbetec.kiki.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DialogController;
import com.welbetec.kiki.contract.LoadView;
import com.welbetec.kiki.widget.BaseLayoutView;
import com.welbetec.kiki.widget.LoadingDialog;

/**
 * Description: 加入数据层的BaseLayoutView.
 */
public abstract class BasePresenterView<P extends BasePresenter> extends BaseLayoutView implements LoadView {

    protected P presenter;//view的控制层
    /**
     * Created in initViews with no looper argument, so it is bound to the looper of the thread
     * that runs initViews.
     */
    protected Handler handler;

    public BasePresenterView(Context context, ViewGroup container) {
        super(context, container);

    }

    @Override
    public void onLoadSuccess(String msg) {
        if (getHost() != null) {
            getHost().onLoadSuccess(msg);
        }
    }

    @Override
    public void onLoadProgress(int value) {
        if (getHost() != null) {
            getHost().onLoadProgress(value);
        }
    }

    /**
     * Returns the host's dialog when there is a host. Otherwise it builds a LoadingDialog with the
     * default loading text from this view's context.
     */
    @Override
    public DialogController createLoadingDialog() {
        if (getHost() != null) {
            return getHost().createLoadingDialog();
        }
        return new LoadingDialog(getContext(), getResources().getString(R.string.loading_default_text));
    }

    @Override
    public void onLoadStart() {
        if (getHost() != null) {
            getHost().onLoadStart();
        }
    }

    @Override
    public void onLoadEnd() {
        if (getHost() != null) {
            getHost().onLoadEnd();
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (getHost() != null) {
            getHost().onLoadError(code, msg);
        }
    }

    protected abstract P createPresenter();

    protected abstract void initView(Context context, View view);

    protected abstract void initListeners();

    @Override
    protected void initViews(Context context) {
        handler = new Handler();
        presenter = createPresenter();//生成presenter
        initView(context, getContainer());
        initListeners();
    }

    /**
     * True only when the context is itself a BaseActivity; a context that merely wraps an activity
     * fails this check.
     */
    private boolean hasHost() {
        return getContext() instanceof BaseActivity;
    }

    private BaseActivity getHost() {
        if (hasHost())
            return (BaseActivity) getContext();
        return null;
    }

    /**
     * 显示软键盘并且聚焦某个EditText
     */
    protected void showKeyboard(EditText editText) {
        // 设置可获得焦点
        editText.setFocusable(true);
        // Also made focusable in touch mode, because in touch mode requestFocus does nothing for a
        // view that is focusable only outside it.
        editText.setFocusableInTouchMode(true);
        // 请求获得焦点
        editText.requestFocus();
        // 调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) editText
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    /**
     * 关闭输入法软键盘
     */
    protected void hideKeyboard(Context context) {
        // Needs a host, because the window token comes from the activity's window; without a host
        // nothing happens. The context parameter serves only to look up the input method service.
        // peekDecorView returns null until the window's decor view exists, hence the second check.
        if (getHost() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getHost().getWindow().peekDecorView() != null) {
                inputMethodManager.hideSoftInputFromWindow(getHost().getWindow().peekDecorView().getWindowToken(), 0);
            }
        }
    }
}
