/*
 * A Dialog with the app's light dialog theme whose content is the given layout resource, set in
 * the constructor.
 */
package com.welbetec.kiki.widget;

import android.app.Dialog;
import android.content.Context;

import com.welbetec.kiki.R;

/**
 * A centred dialog showing the given layout; callers find its views and bind them.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int layoutResId) {
        super(context, R.style.Theme_Light_Dialog);
        setContentView(layoutResId);
    }
}
