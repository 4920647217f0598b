/*
 * Base fragment that ties a presenter and a loading dialog to the LoadView callbacks. onAttach
 * stores the context first. onViewCreated then creates the presenter and runs initView and
 * initData in that order. onDestroyView hands the presenter its onDestroy call and drops it.
 * Success and error messages both end up as the same long toast.
 */
package com.welbetec.kiki.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DialogController;
import com.welbetec.kiki.contract.LoadView;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.widget.LoadingDialog;

/**
 * Description: 实现 加载提示框
 */
public abstract class BaseFragment2<T extends BasePresenter> extends BaseFragment implements
        LoadView {

    /**
     * Set in onAttach; the dialog and the toasts read it, so they depend on the fragment being
     * attached.
     */
    protected Context context;
    protected T presenter;
    /**
     * Kept across load cycles so that onLoadEnd acts on the same dialog that onLoadStart showed.
     */
    private DialogController loadingDialog2;

    @Override
    public void onLoadStart() {
        // The first dialog is created lazily and reused by later calls. showDialog is skipped while it
        // is already showing.
        if (loadingDialog2 == null) {
            loadingDialog2 = createLoadingDialog();
        }
        if (loadingDialog2 != null && !loadingDialog2.isShowing()) {
            loadingDialog2.showDialog();
        }
    }

    @Override
    public DialogController createLoadingDialog() {
        // This builds a new dialog on each call from the context stored by onAttach, which is
        // null before that runs.
        return new LoadingDialog(context, getResources().getString(R.string.loading_default_text));
    }

    @Override
    public void onLoadEnd() {
        // Only hides a dialog that is showing, and the field is not cleared, so the next
        // onLoadStart shows this same instance again.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.hide();
        }
    }

    @Override
    public void onLoadSuccess(String msg) {
        ToastUtils.postLong(context, msg);
    }

    /**
     * Errors take the success path, so the message shows as the same long toast and the code is
     * ignored.
     */
    @Override
    public void onLoadError(int code, String msg) {
        onLoadSuccess(msg);
    }

    @Override
    protected abstract int getLayoutResId();

    @Override
    public void release() {

    }

    protected abstract T createPresenter();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Final, so subclasses cannot reorder setup: the presenter already exists when initView and
     * initData run.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        initView(view);
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * The presenter is destroyed and nulled along with the view, so a later onViewCreated builds a
     * fresh one through createPresenter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
