/*
 * A refresh header view that inflates its layout into itself and starts its loading indicator as
 * soon as it is constructed. It implements PtrUIHandler, but every callback body is empty. Nothing
 * here hides or stops the indicator across reset, prepare, begin, complete or position changes.
 */
package com.welbetec.kiki.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welbetec.kiki.R;
import com.welbetec.kiki.cptr.indicator.PtrIndicator;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 默认下拉刷新样式
 */

public class PtrClassicHeader extends FrameLayout implements PtrUIHandler {



    public PtrClassicHeader(Context context) {
        super(context);
        initView();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrClassicHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated layout to the header and returns the
        // header itself, so findViewById searches it. The layout must contain an
        // AVLoadingIndicatorView with id avi, or the cast or the show call fails.
        View header = inflater.inflate(R.layout.cube_ptr_classic_default_header,this);
        AVLoadingIndicatorView avi = (AVLoadingIndicatorView) header.findViewById(R.id.avi);
        avi.show();
    }

    /**
     * The five callbacks are left empty, so refresh state changes have no visual effect beyond the
     * always-running indicator.
     */
    @Override
    public void onUIReset(PtrFrame frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrame frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrame frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrame frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
