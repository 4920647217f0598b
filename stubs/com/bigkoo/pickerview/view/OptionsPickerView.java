// Stand-in for Android-PickerView's OptionsPickerView (not served by any registry here): one or two linked NumberPickers over the given lists.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal, 0);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        int first = Math.max(0, Math.min(options.option1, options1Items.size() - 1));
        fill(wheel1, options1Items, first);
        fillSecond(first, options.option2);
    }

    private void fillSecond(int first, int selected) {
        if (options2Items == null || first >= options2Items.size() || options2Items.get(first) == null
                || options2Items.get(first).isEmpty()) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        List<T> items = options2Items.get(first);
        wheel2.setVisibility(View.VISIBLE);
        fill(wheel2, items, Math.max(0, Math.min(selected, items.size() - 1)));
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(selected);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            int second = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
            // With only two wheels here, the third index is always 0 and the view is always null,
            // unlike the library, which supports a third wheel and passes the view that was
            // clicked.
            options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), second, 0, null);
        }
    }
}
