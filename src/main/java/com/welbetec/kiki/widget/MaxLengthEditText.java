/*
 * Enforces android:maxLength on an EditText with its own InputFilter, which trims oversized input
 * and shows a toast when nothing more fits. The constructors read the attribute and install the
 * filter. The filter's constructor stores the limit in the outer maxLength field that getMax
 * returns.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

public class MaxLengthEditText extends android.support.v7.widget.AppCompatEditText {
    private int maxLength;

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxLength(attrs, context);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMaxLength(attrs, context);
    }

    private void readMaxLength(AttributeSet attrs, Context context) {
        int length = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
        // Without the attribute no filter is installed and getMax stays 0. setFilters replaces any
        // filters already on the view.
        if (length > -1) {
            setFilters(new InputFilter[]{new MaxLengthFilter(length, context)});
        }
    }

    public int getMax() {
        return maxLength;
    }

    class MaxLengthFilter implements InputFilter {
        private Context context;

        public MaxLengthFilter(int max, Context context) {
            MaxLengthEditText.this.maxLength = max;
            this.context = context;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is removed: max 10, dest 8 chars, replacing 2
            // gives 10 - (8 - 2) = 4.
            int left = maxLength - (dest.length() - (dend - dstart));
            if (left <= 0) {
                Toast.makeText(context, "字数不能超过" + maxLength, Toast.LENGTH_SHORT).show();
                return "";
            }
            if (left >= end - start) {
                // 保持原始的文本不变
                return null;
            }
            // Keeps only the first left characters: inserting 5 chars with left = 4 returns source
            // from start to start + 4.
            int iEnd = start + left;
            // 不截断代理对（如 emoji）的前半个字符
            if (Character.isHighSurrogate(source.charAt(iEnd - 1))) {
                if (--iEnd == start) {
                    return "";
                }
            }
            return source.subSequence(start, iEnd);
        }
    }
}
