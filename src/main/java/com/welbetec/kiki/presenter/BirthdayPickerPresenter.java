/*
 * Shows a bottom-sheet date picker for choosing a birthday and reports the chosen date to a
 * DateView. showPicker builds the picker only on the first call. The range runs from 1950 up to
 * the current moment, the preselected date is eighteen years back, and only the year, month and
 * day columns are shown. Later calls reuse the same picker, so it reopens with its last state. A
 * custom layout supplies the finish button, which pushes the selection into the time-select
 * listener and then closes the dialog.
 */
package com.welbetec.kiki.presenter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.contract.DateView;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.LogUtils;

import java.util.Calendar;
import java.util.Date;

public class BirthdayPickerPresenter extends BasePresenter {

    private Context context;
    private TimePickerView picker;
    private DateView listener;

    public BirthdayPickerPresenter(@NonNull Context context, @NonNull DateView listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showPicker() {
        // Lazy build: the picker and the adjustments to its dialog layout run only once, and every
        // later call just shows the existing instance.
        if (picker == null) {
            Calendar now = Calendar.getInstance();

            Calendar start = Calendar.getInstance();
            start.set(1950, 1, 1);

            // default selection: 18 years before the current year
            Calendar end = Calendar.getInstance();
            // Only the year is shifted, so the month, day and time stay at today's values, and
            // this date lies inside the range that ends at now.
            end.set(Calendar.YEAR, now.get(Calendar.YEAR) - 18);

            picker = new TimePickerBuilder(context, new OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date, View v) {
                    // The formatted string is only logged, while the listener receives the raw
                    // Date.
                    String selectTime = DateUtils.formatDate(date, "yyyy-MM-dd");
                    LogUtils.d("selectTime:" + selectTime);

                    if (listener != null) {
                        listener.onDateSelected(date);
                    }
                }
            }).setDate(end)
                    .setRangDate(start, now)
                    .setContentTextSize(16)
                    .setTextColorOut(ContextCompat.getColor(context, R.color.color_8B8B8B))
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.color_2E2E2E))
                    .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                        @Override
                        public void customLayout(View v) {
                            // The custom layout replaces the picker's default buttons, so the
                            // finish view has to trigger the selection itself.
                            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The picker field is read at click time, after build has
                                    // assigned it. returnData fires onTimeSelect with the current
                                    // wheel date, and dismiss then closes the dialog.
                                    picker.returnData();
                                    picker.dismiss();
                                }
                            });
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false})
                    .isDialog(true).build();

            // With isDialog(true) the picker is hosted in a Dialog. Its content container is
            // stretched to full width with zero side margins and pinned to the bottom.
            Dialog dialog = picker.getDialog();
            if (dialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                picker.getDialogContainerLayout().setLayoutParams(params);

                // The window gets the slide animation style and bottom gravity, which match the
                // container's bottom placement.
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }

        picker.show();
    }

    /**
     * Nothing to clean up here, because this presenter registers no disposables.
     */
    @Override
    public void onDestroy() {

    }
}
