/*
 * Inflates the given layout and shows it at the bottom of the screen, full width and content
 * height, with the CustomDialogAnim window animation. The two-argument constructor uses
 * R.style.Theme_Light_Dialog as the theme.
 */
package com.welbetec.kiki.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welbetec.kiki.R;

/**
 * 从底部弹出、宽度铺满的对话框
 */
public class CustomDialog extends Dialog {

    private View customView;
    public CustomDialog(@NonNull Context context, int customViewId) {
        super(context, R.style.Theme_Light_Dialog);
        initView(context, customViewId);
    }


    public CustomDialog(@NonNull Context context, int customViewId, int themeResId) {
        super(context, themeResId);
        initView(context, customViewId);
    }

    private void initView(Context context, int customViewId) {
        // Inflating with no parent drops the root's layout params from XML, so the window
        // attributes set below decide the size.
        customView=LayoutInflater.from(context).inflate(customViewId,null);
        Window window=getWindow();
        assert window != null;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CustomDialogAnim);
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(customView);
    }

    public View getCustomView() {

        return customView;
    }

    /**
     * Only replaces the field; the dialog keeps showing the view given to setContentView.
     */
    public void setCustomView(View customView) {

        this.customView = customView;
    }
}
