/*
 * Shows a progress dialog on a transparent, centered window with a running indicator and a
 * message, which touches outside do not close. DialogController's showDialog and hide map to show
 * and dismiss.
 */
package com.welbetec.kiki.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.DialogController;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog implements DialogController {

    public LoadingDialog(Context context, String message) {
        this(context, R.style.LoadingDialogStyle, message);
    }

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        setContentView(R.layout.layout_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = findViewById(R.id.loading_tv);
        AVLoadingIndicatorView avi = findViewById(R.id.avi);
        avi.show();
        // The message is set only if the layout contains loading_tv.
        if (tv != null) {
            tv.setText(message);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void hide() {
        dismiss();
    }
}
