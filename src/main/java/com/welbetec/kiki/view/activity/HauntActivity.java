/*
 * Lets the user edit one text field and hands the result back to the caller as an activity result.
 * The incoming text is read under getInputKey, the trimmed edit goes back under getOutputKey, and
 * the title comes from getTitleResId. Subclasses override these three to reuse the screen for
 * other fields.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.widget.CustomDelEditView;
import com.welbetec.kiki.widget.CustomTitleView;

/**
 * Edits the places I often go, passed and returned under "haunt".
 */
public class HauntActivity extends BaseActivity {

    protected CustomDelEditView editView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_unit);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.cust_title);
        editView = (CustomDelEditView) findViewById(R.id.cust_del_edit);
        titleView.setTitle(getTitleResId());
        CharSequence extra = getIntent().getCharSequenceExtra(getInputKey());
        // A missing extra becomes empty text, so setText and the length call below never see null.
        String text = extra == null ? "" : extra.toString();
        editView.setText(text);
        if (!TextUtils.isEmpty(text)) {
            // The cursor goes after the existing text; for example, it sits at 5 for a
            // five-character place.
            editView.setSelection(text.length());
        }
        titleView.setOnOperatorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(getOutputKey(), editView.getText().toString().trim());
                // Only the title's operator button returns RESULT_OK. Leaving any other way gives
                // the caller Android's default cancelled result and no text.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    protected int getTitleResId() {
        return R.string.haunt;
    }

    protected String getInputKey() {
        return "haunt";
    }

    protected String getOutputKey() {
        return "haunt";
    }

    @Override
    public void releaseResources() {
    }
}
