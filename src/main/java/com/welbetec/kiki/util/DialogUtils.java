/*
 * Builds and shows dialogs and popups. There is a two-button confirm dialog, a full-screen guide
 * and a sex-choice overlay built with TDialog, and a tip popup placed above an anchor view. Each
 * dialog method dismisses itself before it forwards the clicked view to the caller's listener, so
 * callers tell the buttons apart by the view id. The guide method also writes a preference flag as
 * soon as it shows.
 */
package com.welbetec.kiki.util;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.widget.CommonDialog;

public class DialogUtils {


    /**
     * Cancel only dismisses. Confirm dismisses and then passes the confirm view to clickListener
     * when it is not null. The shown dialog is returned so the caller can dismiss it.
     */
    public static Dialog showOperatorDialog(Context context, String msg, View.OnClickListener clickListener) {

        final CommonDialog dialog = new CommonDialog(context, R.layout.layout_operater_dialog);
        dialog.findViewById(R.id.operator_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv = (TextView) dialog.findViewById(R.id.operator_confirm);
        dialog.findViewById(R.id.operator_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        ((TextView) dialog.findViewById(R.id.operator_content)).setText(msg);
        dialog.show();
        return dialog;
    }

    /**
     * 发现页面引导
     */
    public static void showFindGuideDialog(Context context, android.support.v4.app.FragmentManager fm, View.OnClickListener clickListener) {

        //引导
        View guide_layout = LayoutInflater.from(context).inflate(R.layout.find_guid_layout, null);
        // The guide is marked as seen for the current user when it is shown, not when it is
        // dismissed, so closing the app mid-guide still counts as seen.
        Prefs.setFindInitialized(context, UserPrefs.getUserId(context));
        // Covers the whole screen at 50% dim and cannot be closed by tapping outside. Only the
        // sure_tv button closes it.
        new com.timmy.tdialog.TDialog.Builder(fm)
                .setDialogView(guide_layout)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.5f)
                .setScreenWidthAspect(context, 1f)
                .setScreenHeightAspect(context, 1f)
                .setCancelableOutside(false)
                .addOnClickListener(R.id.sure_tv)
                .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {
                    @Override
                    public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, com.timmy.tdialog.TDialog tDialog) {
                        tDialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }

                    }
                }).create().show();

    }

    /**
     * 发现页面选择性别popup
     */
    public static View showSexSelectDialog(Context context, android.support.v4.app.FragmentManager fm, View.OnClickListener clickListener) {

        View guide_layout = LayoutInflater.from(context).inflate(R.layout.find_select_sex_layout, null);

        new com.timmy.tdialog.TDialog.Builder(fm)
                .setDialogView(guide_layout)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.5f)
                .setScreenWidthAspect(context, 1f)
                .setScreenHeightAspect(context, 1f)
                .setCancelableOutside(true)
                .addOnClickListener(R.id.sex_all,
                        R.id.sex_man,
                        R.id.sex_women,
                        R.id.sex_root_layout)
                .setOnViewClickListener(new com.timmy.tdialog.listener.OnViewClickListener() {
                    @Override
                    public void onViewClick(com.timmy.tdialog.base.BindViewHolder viewHolder, View view, com.timmy.tdialog.TDialog tDialog) {
                        tDialog.dismiss();
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }

                    }
                }).create().show();
        // The inflated content view is returned so the caller can read or update the option views
        // after the dialog is shown.
        return guide_layout;
    }


    /**
     * 展示tip提示popup
     */
    public static PopupWindow showTipPopup(Context context, View anchorView) {
        View tip_layout = LayoutInflater.from(context).inflate(R.layout.tip_textview, null);

        // WRAP_CONTENT in both directions. The size is measured below before the popup is placed.
        final PopupWindow tipWindow = new PopupWindow(tip_layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background leaves the tip layout's own drawing as the only visible
        // surface.
        tipWindow.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(false);
        if (tipWindow.isShowing()) {
            return tipWindow;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int popupWidth = tip_layout.getWidth();
        int popupHeight = tip_layout.getHeight();
        // 获取自身的长宽高
        if (popupWidth == 0 || popupHeight == 0) {
            tip_layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            popupWidth = tip_layout.getMeasuredWidth();
            popupHeight = tip_layout.getMeasuredHeight();
        }
        // 计算XOFF和YOFF
        int offsetX = location[0] + anchorView.getWidth() / 2 - popupWidth / 2;
        // The popup's top is placed one anchor height above the anchor's top edge in screen
        // coordinates.
        int offsetY = location[1] - anchorView.getHeight();

        tipWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
        ObjectAnimator animator = ViewAnimations.createJelly(tipWindow.getContentView());
        // A repeat count of 2 plays the jelly animation three times in total.
        animator.setRepeatCount(2);
        animator.start();
        return tipWindow;
    }

}
