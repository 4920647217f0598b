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
import com.welbetec.kiki.player.BaseImmersionFragment;
import com.welbetec.kiki.player.PageLayoutHelper;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

/**
 * fragment的基类
 *
 */
public abstract class BaseFragment extends BaseImmersionFragment implements PermissionUtils.PermissionCallback {

    private RelativeLayout rootView;
    private ViewGroup contentContainer;
    private ViewGroup titleContainer;
    protected LoadingDialog loadingDialog;

    protected PageLayoutHelper pageLayout;
    protected Handler handler;

    @Nullable
    @Override
    public View a(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        handler = new Handler();
        // Inflated without a parent, so the layout params written on this layout's root are not
        // applied. The root must be a RelativeLayout, or the cast fails.
        rootView = (RelativeLayout) inflater.inflate(R.layout.immersion_bar_layout, null);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        titleContainer = (ViewGroup) rootView.findViewById(R.id.title_container);
        pageLayout = new PageLayoutHelper(contentContainer, titleContainer);
        // A return of 0 means the subclass adds no layout of its own.
        int resId = getLayoutResId();
        if (resId != 0) {
            inflater.inflate(resId, contentContainer);
        }
        return rootView;
    }

    public Activity requireActivity() {
        // Throws NullPointerException instead of returning null, so the helpers below fail
        // immediately when there is no activity.
        return Objects.requireNonNull(v());
    }

    protected void showLoading(int message) {
        // Does nothing while the activity is finishing. Any earlier dialog is cancelled so that
        // only one stays referenced.
        if (!requireActivity().isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            loadingDialog = new LoadingDialog(requireActivity(), z().getString(message));
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            // Posting with a 0 delay still defers the dismiss to the main thread. The field is
            // checked again when the task runs.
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
    public void V() {
        super.V();
        initViews();
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {

    }

    public abstract void initViews();

    public void showMessage(String msg) {
        Toast.makeText(t(), msg, Toast.LENGTH_SHORT).show();
    }


    public void onLoadProgress(int resId) {
        Toast.makeText(t(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void T() {
        super.T();
        // Uses the same simple class name as onPageEnd, so the start and end records pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void U() {
        super.U();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void initImmersionBar() {
        com.c.a.f_2.a(this).a(true, 0.2f)
                .a(com.c.a.b_2.FLAG_SHOW_BAR)
                .f();
    }

    @Override
    public void l() {
        super.l();
        com.c.a.f_2.a(this).g();
    }

    /**
     * 开启键盘并获取焦点
     */
    protected void focusAndShowKeyboard(EditText editText) {
        // Focusability is set before requestFocus, which does not succeed on a view that cannot
        // take focus.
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
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected int getLayoutResId() {
        return 0;
    }
}
