/*
 * Fragment counterpart to BaseActivity. onCreateView inflates immersion_bar_layout, wires its
 * content and title containers into PageLayoutHelper, and inflates getLayoutResId into the content
 * area. The fragment reports page start and end to MobclickAgent under its simple class name. It
 * styles the status bar and tears that down in onDestroyView. onDestroy calls the subclass
 * release, and the permission callbacks are empty defaults.
 */
package com.welbetec.kiki.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbetec.kiki.R;
import com.welbetec.kiki.player.ImmersionFragment;
import com.welbetec.kiki.player.PageLayoutHelper;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

/**
 * fragment的基类
 *
 */
public abstract class BaseFragment extends ImmersionFragment implements PermissionUtils.PermissionCallback {

    private RelativeLayout rootView;
    private ViewGroup contentContainer;
    private ViewGroup titleContainer;
    protected LoadingDialog loadingDialog;

    protected PageLayoutHelper pageLayout;
    protected Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        handler = new Handler();
        // Inflated with a null parent, so the root is returned unattached. The cast requires the
        // layout's root to be a RelativeLayout.
        rootView = (RelativeLayout) inflater.inflate(R.layout.immersion_bar_layout, null);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        titleContainer = (ViewGroup) rootView.findViewById(R.id.title_container);
        pageLayout = new PageLayoutHelper(contentContainer, titleContainer);
        int resId = getLayoutResId();
        if (resId != 0) {
            inflater.inflate(resId, contentContainer);
        }
        return rootView;
    }

    protected void showLoading(int message) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // showLoading and dismissLoading must only be called while attached. Any earlier dialog is
        // cancelled before it is replaced.
        if (!requireActivity().isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            loadingDialog = new LoadingDialog(requireActivity(), getResources().getString(message));
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts the dismissal to the main looper. The runnable reads the field when it runs, so it
     * dismisses whichever dialog is current at that moment.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            new Handler(requireActivity().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By this point onDestroyView has already run, so views from onCreateView should not be
        // relied on in release.
        release();
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {

    }

    public abstract void release();

    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    public void onLoadProgress(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the simple class name, and it must match the one in onPageEnd so the
        // two calls pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void initImmersionBar() {
        com.gyf.barlibrary.ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .hideBar(com.gyf.barlibrary.BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
    }

    /**
     * 开启键盘并获取焦点
     */
    protected void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 开启/关闭键盘
     */
    protected void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if hidden and hides it if shown; HIDE_NOT_ALWAYS skips hiding a
        // keyboard that was forced open. context is used only for the service.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returning 0 skips inflation in onCreateView.
     */
    protected int getLayoutResId() {
        return 0;
    }
}
