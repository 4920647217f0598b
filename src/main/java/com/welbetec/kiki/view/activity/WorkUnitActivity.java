/*
 * Edits a work-unit text and hands it back to the caller as an activity result. The field is
 * prefilled from the "workUnit" extra; tapping the title's operator button returns the trimmed
 * text under the different key "work_unit" with RESULT_OK and closes the screen.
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

public class WorkUnitActivity extends BaseActivity {

    private CustomTitleView titleView;
    private CustomDelEditView editView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_unit);
        initViews();
    }

    private void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.cust_title);
        editView = (CustomDelEditView) findViewById(R.id.cust_del_edit);
        String work_unit = getIntent().getStringExtra("workUnit");
        editView.setText(work_unit);
        // Skipped for a null or empty value, since length() would fail on null and there is
        // nothing to move past.
        if (!TextUtils.isEmpty(work_unit)) {
            // Puts the cursor after the existing text so typing appends.
            editView.setSelection(work_unit.length());
        }
        titleView.setOnOperatorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Surrounding spaces are removed; an empty field returns an empty string, not
                // null.
                intent.putExtra("work_unit", editView.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void releaseResources() {

    }
}
