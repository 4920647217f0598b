// Stand-in for TDialog's BindViewHolder (not served by any registry here): holds the dialog's view.
package com.timmy.tdialog.base;

import android.view.View;

public class BindViewHolder {

    public View bindView;

    public BindViewHolder(View view) {
        this.bindView = view;
    }
}
