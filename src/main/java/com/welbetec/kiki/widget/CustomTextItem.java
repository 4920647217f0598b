/*
 * Shows one label/value row with an optional trailing arrow, filled from XML attributes at
 * construction and changeable later through the setters. The label and value setters each take
 * either a string resource id or a literal string, and getmTvContent returns the value text
 * currently shown.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.kiki.R;

/**
 * 我的编辑资料页面Item
 */

public class CustomTextItem extends LinearLayout {
    
    private TextView attributeView;//属性
    private TextView contentView;//属性对应的值

    public CustomTextItem(Context context) {
        super(context);
        initView(context,null);
    }

    public CustomTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CustomTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_edit_data_info, this, true);
        attributeView = (TextView) findViewById(R.id.tv_attribute);
        contentView = (TextView) findViewById(R.id.tv_content);
        ImageView ivArrow = (ImageView) findViewById(R.id.iv_arrow);

        // Attributes are read by index within Custom_Text: the label comes from index 2, the value
        // from 6 and the hint from 5.
        TypedArray mTyp = context.obtainStyledAttributes(attrs,R.styleable.Custom_Text);
        if (mTyp != null) {
            String attribute = mTyp.getString(2);
            String content = mTyp.getString(6);
            String hint = mTyp.getString(5);
            // The arrow is shown unless the attribute at index 0 is false.
            boolean isShowArrow = mTyp.getBoolean(0, true);
            
            attributeView.setText(attribute);
            contentView.setText(content);
            // An empty or missing hint leaves any hint from the inflated layout in place.
            if (!TextUtils.isEmpty(hint)) {
                contentView.setHint(hint);
            }
            if (isShowArrow) {
                ivArrow.setVisibility(VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not
                // shift when the arrow is hidden.
                ivArrow.setVisibility(INVISIBLE);
            }
        }
        mTyp.recycle();
    }

    public void setmTvAttribute(@StringRes int resid) {
        this.attributeView.setText(resid);
    }

    public void setmTvAttribute(String attribute) {
        this.attributeView.setText(attribute);
    }

    public void setmTvContent(@StringRes int resid) {
        this.contentView.setText(resid);
    }

    public void setmTvContent(String content){
        this.contentView.setText(content);
    }

    /**
     * Returns the shown text only; when just the hint is visible this is an empty string.
     */
    public String getmTvContent(){
        return contentView.getText().toString();
    }
}
