package com.welbetec.kiki.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.af;
import android.support.annotation.ag;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welbetec.kiki.R;

public class FullScreenBottomSheet extends BottomSheetDialogFragment {

    private BottomSheetBehavior<FrameLayout> behavior;
    private int bottomOffset = 0;

    @af
    @Override
    public Dialog a(Bundle savedInstanceState) {

        // Falls back to the superclass dialog when t() returns null.
        if (t() == null)
            return super.a(savedInstanceState);
        return new BottomSheetDialog(t(), f());
    }


    @ag
    @Override
    public View a(@af LayoutInflater inflater, @ag ViewGroup container, @ag Bundle savedInstanceState) {

        View content=super.a(inflater, container, savedInstanceState);
        return content;
    }

    /**
     * The sheet is sized and expanded here, after super.j(). bottomOffset must be set before this
     * runs to change the height. If the sheet view is not found, the height and state stay as they
     * were and behavior stays null.
     */
    @Override
    public void j() {

        super.j();
        e().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog dialog = (BottomSheetDialog) e();
        FrameLayout sheet = (FrameLayout) dialog.c().a(R.id.design_bottom_sheet);
        if (sheet != null) {
            // 撑满屏幕高度并直接展开
            ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).height = computeSheetHeight();
            behavior = BottomSheetBehavior.b(sheet);
            behavior.b(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Display height minus bottomOffset, e.g. 1920 - 120 = 1800. When t() or the WindowManager is
     * null it returns 1920, and that fallback ignores bottomOffset.
     */
    private int computeSheetHeight()
    {
        if(t() != null){
            final WindowManager windowManager = (WindowManager) t().getSystemService(Context.WINDOW_SERVICE);
            final Point displaySize = new Point();
            if(windowManager != null){
                windowManager.getDefaultDisplay().getSize( displaySize );
                return displaySize.y - getBottomOffset();
            }
        }
        return 1920;// 默认高度

    }

    public int getBottomOffset() {

        return bottomOffset;
    }

    public void setBottomOffset(int bottomOffset) {

        this.bottomOffset = bottomOffset;
    }

    /**
     * Null until j() has found the sheet.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
}
