package com.welbetec.kiki.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Falls back to the superclass dialog when getContext() returns null.
        if (getContext() == null)
            return super.onCreateDialog(savedInstanceState);
        return new BottomSheetDialog(getContext(), getTheme());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View content=super.onCreateView(inflater, container, savedInstanceState);
        return content;
    }

    /**
     * The sheet is sized and expanded here, after super.onStart(). bottomOffset must be set before this
     * runs to change the height. If the sheet view is not found, the height and state stay as they
     * were and behavior stays null.
     */
    @Override
    public void onStart() {

        super.onStart();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout sheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            // 撑满屏幕高度并直接展开
            ((CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).height = computeSheetHeight();
            behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Display height minus bottomOffset, e.g. 1920 - 120 = 1800. When getContext() or the WindowManager is
     * null it returns 1920, and that fallback ignores bottomOffset.
     */
    private int computeSheetHeight()
    {
        if(getContext() != null){
            final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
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
     * Null until onStart() has found the sheet.
     */
    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
}
