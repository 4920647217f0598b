/*
 * Wraps an EditText with a delete icon in an inflated layout. XML attributes set the hint, pixel
 * text size, colors and maximum length once, at construction. Tapping the icon empties the field,
 * and callers read or write the text and cursor through the three public methods, which forward
 * straight to the inner EditText.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetec.kiki.R;

public class CustomDelEditView extends RelativeLayout{
    private ImageView ivDelete;
    private EditText editText;

    private String hint;
    private int maxLength;
    private float textSize;
    private int textColor;//字体颜色
    private int hintColor;//提示字的颜色



    public CustomDelEditView(Context context) {
        super(context);
        initView(context,null);
    }

    public CustomDelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CustomDelEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.cust_view_del_edit, this, true);
        ivDelete = (ImageView) findViewById(R.id.iv_del);
        editText = (EditText) findViewById(R.id.et_content);

        // Values are read by index within the Custom_Del_Edit styleable. Where an attribute is
        // absent the defaults apply: text size 16, max length 10, and black text and hint.
        TypedArray mTyp = context.obtainStyledAttributes(attrs,R.styleable.Custom_Del_Edit);
        if (mTyp != null) {
            try {
                hint = mTyp.getString(0);
                textSize = mTyp.getDimension(4,16);
                maxLength = mTyp.getInteger(1, 10);
                textColor = mTyp.getInteger(2, Color.BLACK);
                hintColor = mTyp.getInteger(3, Color.BLACK);
            } finally {
                mTyp.recycle();
            }
        }
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX; the fallback
        // 16 is therefore 16 px, not 16 sp.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        editText.setHint(hint);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        // setFilters replaces any filters the layout gave the EditText. A maxLength of 0 would
        // admit no characters.
        InputFilter[] filters={new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);

        //清除editText文本
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so text watchers attached to the EditText see the
                // change.
                editText.setText("");
            }
        });
    }

    //设置值
    public void setText(String text){
        editText.setText(text);
    }
    //获取值
    public Editable getText(){
        return editText.getText();
    }

    public void setSelection(int index){
        editText.setSelection(index);
    }
}
