/*
 * Gives HauntActivity a title and the two intent keys under which the signature text comes in and
 * goes back.
 */
package com.welbetec.kiki.view.activity;

import com.welbetec.kiki.R;

/**
 * Edits my signature: it comes in under "sign" and goes back under "signature".
 */
public class SignatureActivity extends HauntActivity {

    @Override
    protected int getTitleResId() {
        return R.string.signature;
    }

    @Override
    protected String getInputKey() {
        return "sign";
    }

    @Override
    protected String getOutputKey() {
        return "signature";
    }
}
