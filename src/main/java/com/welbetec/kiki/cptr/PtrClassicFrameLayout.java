/*
 * A PtrFrame that, in each of its three constructors, creates a PtrClassicHeader and installs it
 * as the header, exposing it through getHeader.
 */
package com.welbetec.kiki.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 默认下拉刷新
 */

public class PtrClassicFrameLayout extends PtrFrame {

    private PtrClassicHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * The same object is passed to both setHeaderView and addPtrUIHandler, so one header serves as
     * the drawn view and as the UI handler.
     */
    private void initHeader() {
        header = new PtrClassicHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public PtrClassicHeader getHeader() {
        return header;
    }
}
