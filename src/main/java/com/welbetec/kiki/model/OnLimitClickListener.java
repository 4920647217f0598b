/*
 * Callback that receives the clicked Android View, in the same shape as View.OnClickListener.
 */
package com.welbetec.kiki.model;

import android.view.View;

public interface OnLimitClickListener {
    void onClick(View v);
}
