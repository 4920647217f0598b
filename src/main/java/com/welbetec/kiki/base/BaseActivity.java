/*
 * Base for app activities. onCreate builds a shared page frame (title area, optional divider and
 * content area) from immersion_bar_layout, inflates the subclass layout into the content area,
 * pushes the activity onto ActivityStack and styles the status bar. onStart registers with
 * EventBus. onDestroy calls the subclass releaseResources, then tears down the immersion bar, the
 * stack entry and the EventBus registration. As a LoadView it turns load events into toasts and a
 * reused loading dialog. Two dialogs are tracked apart: progressDialog for onLoadStart/onLoadEnd,
 * and loadingDialog for showLoading/dismissLoadingDelayed.
 */
package com.welbetec.kiki.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DialogController;
import com.welbetec.kiki.analytics.ImmersionCallback;
import com.welbetec.kiki.contract.LoadView;
import com.welbetec.kiki.player.PageLayoutHelper;
import com.welbetec.kiki.util.ActivityStack;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements ImmersionCallback, LoadView {
    protected Activity activity;
    protected Handler handler;
    protected PageLayoutHelper pageLayout;
    protected LoadingDialog loadingDialog;
    private ViewGroup contentContainer;
    private ViewGroup titleContainer;
    private View titleDivider;
    /**
     * Built lazily by onLoadStart and kept for the activity's lifetime; it is independent of
     * loadingDialog.
     */
    private DialogController progressDialog;
    private ActivityStack activityManager;

    @Override
    public void onLoadSuccess(String msg) {
        // Success text is shown as a long toast via ToastUtils.
        ToastUtils.postLong(this, msg);
    }

    @Override
    public void onLoadEnd() {
        // The null check covers onLoadEnd arriving before any onLoadStart has created the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    @Override
    public void onLoadError(int statusCode, String errorMessage) {
        // Errors go through onLoadSuccess, so the error message appears as the same long toast;
        // statusCode is not used.
        onLoadSuccess(errorMessage);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs only on API level 26, only when DeviceUtil reports it applies, and before
        // super.onCreate.
        if (Build.VERSION.SDK_INT == 26 && DeviceUtil.shouldApplyWorkaround(this)) {
            DeviceUtil.applyWorkaround(this);
        }
        LogUtils.debug("CurrentPage--->" + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // The frame must be set before the findViewById calls below. The subclass layout is then
        // inflated into content_container, after pageLayout is built.
        setContentView(R.layout.immersion_bar_layout);
        handler = new Handler();
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        titleContainer = (ViewGroup) findViewById(R.id.title_container);
        titleDivider = findViewById(R.id.title_divider);
        pageLayout = new PageLayoutHelper(contentContainer, titleContainer);
        // The default getLayoutResId returns 0, which skips inflation and leaves content_container
        // empty.
        if (getLayoutResId() != 0) {
            getLayoutInflater().inflate(getLayoutResId(), contentContainer);
        }
        activity = this;
        activityManager = ActivityStack.getInstance();
        // Matched by the finishActivity call in onDestroy.
        activityManager.push(this);
        // Runs last in onCreate and does not consult isImmersionEnabled; a subclass override takes
        // effect here.
        this.initImmersionBar();
    }

    protected void showTitleDivider() {
        if (titleDivider != null) {
            titleDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initImmersionBar() {
        com.gyf.barlibrary.ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .hideBar(com.gyf.barlibrary.BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    public boolean isImmersionEnabled() {
        return true;
    }

    /**
     * message is a string resource id. Any previous dialog is cancelled before being replaced, so
     * only one is tracked. Nothing happens while the activity is finishing, and an exception from
     * show is swallowed.
     */
    protected void showLoading(int message) {
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
            }
            loadingDialog = new LoadingDialog(this, getResources().getString(message));
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dismissal is posted to the main looper with no delay, so it runs on a later main-thread
     * message. The runnable reads the field when it runs, so if showLoading replaced the dialog in
     * between, the newer dialog is the one dismissed.
     */
    protected void dismissLoadingDelayed() {
        if (loadingDialog != null) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, 0);
        }
    }

    /**
     * 跳转至下一页面
     */
    public void openPage(Class<? extends Activity> toClass) {
        startActivity(createIntent(toClass, null));
    }

    /**
     * 跳转至下一页面并携带参数
     */
    public void openPageWithBundle(Class<? extends Activity> toClass, Bundle bundle) {
        startActivity(createIntent(toClass, bundle));
    }

    public void openPageForResult(Class<? extends Activity> toClass, Bundle bundle, int requestCode) {
        startActivityForResult(createIntent(toClass, bundle), requestCode);
    }

    /**
     * 返回跳转至目标页面的Intent
     */
    public Intent createIntent(Class<? extends Context> toClass, Bundle bundle) {
        Intent intent = new Intent(this, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            // onStart runs each time the activity becomes visible, and EventBus throws if the same
            // subscriber is registered twice, so the check prevents a second registration. The
            // catch also absorbs EventBus's exception for a class without @Subscribe methods.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then releaseResources, then the immersion bar, stack and
        // EventBus teardown.
        super.onDestroy();
        releaseResources();
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
        ActivityStack.getInstance().finishActivity(this);
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 开启键盘并获取焦点
     */
    protected void focusAndShowKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested first so the field is the input target when the keyboard opens.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    protected void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor has not been created; in that case
        // nothing is hidden. context is used only to obtain the service.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Called from onDestroy right after super.onDestroy.
     */
    public abstract void releaseResources();

    @Override
    public void onLoadProgress(int resId) {
        // Shows the resource string as a short toast.
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadStart() {
        // Created once through createLoadingDialog and reused. createLoadingDialog builds a new
        // dialog on every call, so without this cache repeated starts would stack dialogs.
        if (progressDialog == null) {
            progressDialog = createLoadingDialog();
        }
        // This second null check covers an overriding createLoadingDialog that returns null.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.showDialog();
        }
    }

    @Override
    public DialogController createLoadingDialog() {
        // Default dialog with the shared loading text; LoadingDialog serves as the
        // DialogController here.
        return new LoadingDialog(this, getResources().getString(R.string.loading_default_text));
    }
}
