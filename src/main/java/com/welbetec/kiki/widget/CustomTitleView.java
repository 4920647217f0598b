/*
 * Builds a title bar from an inflated layout holding a back button (icon or text), a title and an
 * operator button (icon or text). The two-argument constructor reads the mode, strings, icons and
 * background from XML. initView finds the child views first, then applies the mode, texts, default
 * back handler and background, so every field it reads must be set before it runs. applyMode
 * changes only the views each mode names and leaves the rest as they were; the public show, hide
 * and set methods then adjust single views.
 */
package com.welbetec.kiki.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.kiki.R;

public class CustomTitleView extends LinearLayout {
    /**
     * 处于只显示回退按钮模式
     */
    public static final int MODE_BACK_VISIBLE = 1;
    /**
     * 处于只显示操作按钮模式
     */
    public static final int MODE_OPERATOR_VISIBLE = 2;
    /**
     * 处于回退和操作按钮都显示的模式
     */
    public static final int MODE_BOTH_VISIBLE = 3;
    /**
     * 都不显示
     */
    public static final int MODE_NONE_VISIBLE = 4;

    /**
     * 操作图标的显示模式
     */
    public static final int MODE_OPERATOR_ICON_ONLY = 5;

    /**
     * 操作是文字的显示模式，但不是文字和icon
     */
    public static final int MODE_OPERATOR_TEXT_BACK = 6;

    /**
     * 返回和操作都是文字，并不是文字和icon
     */
    public static final int MODE_BACK_TEXT_OPERATOR_TEXT = 7;

    private ImageView backImage;
    private ImageView operatorImage;
    private TextView titleView;
    private Context context;
    private RelativeLayout titleParent;
    private TextView operatorText;

    /**
     * The attribute constructor overwrites this with a default of 0, which matches no mode, so
     * applyMode then changes nothing and the layout's own visibilities stand.
     */
    private int mode = MODE_BACK_VISIBLE;

    private String titleString;
    private String operatorString;
    private int operatorIconRes;
    private String backString;
    private int titleBackgroundRes; //标题栏颜色
    private TextView backText;
    private int backIconRes;


    public CustomTitleView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the CustomTitleView styleable. They must be copied
        // into fields before initView, which applies them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
        mode = typedArray.getInt(5,0);
        titleString = typedArray.getString(6);
        operatorString = typedArray.getString(3);
        operatorIconRes = typedArray.getResourceId(2,0);
        backString = typedArray.getString(1);
        // Only this constructor sets the background and back icon defaults; the other two leave
        // both at 0, and setBackgroundResource(0) removes the background.
        titleBackgroundRes = typedArray.getResourceId(4, R.color.color_FFFFFF);
        backIconRes = typedArray.getResourceId(0, R.drawable.icon_return);
        typedArray.recycle();
        initView(context);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflates with this view as the parent and attaches the result, so the findViewById calls
        // below resolve children of the title bar.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_title,this);
        titleView = (TextView) findViewById(R.id.tv_title_title);
        backImage = (ImageView) findViewById(R.id.img_title_back);
        backText = (TextView) findViewById(R.id.txt_title_back);
        operatorImage = (ImageView) findViewById(R.id.img_title_operator);
        operatorText = (TextView) findViewById(R.id.txt_title_operator);
        titleParent = (RelativeLayout) findViewById(R.id.title_parent);
        backImage.setImageResource(backIconRes);

        // applyMode must follow the lookups above, since it calls methods on the found views.
        applyMode(mode);
        if (titleString != null) {
            titleView.setText(titleString);
        }
        if (operatorString != null) {
            operatorText.setText(operatorString);
        }
        if (backString != null) {
            backText.setText(backString);
        }
        // Installs the default back handler, which finishes the host Activity.
        setBackOnclick(null);
        titleParent.setBackgroundResource(titleBackgroundRes);
    }


    /**
     * 作用是显示隐藏对应组件
     * @param mode 状态
     */
    public void applyMode(int mode) {
        // Each case sets only some views. For example, MODE_OPERATOR_ICON_ONLY hides the back icon
        // and the title and sets the operator icon, but leaves the operator image's visibility as
        // it was. Calling modes in sequence therefore accumulates their effects, and unknown
        // values such as 0 do nothing.
        switch(mode){
            case MODE_BACK_VISIBLE://只显示返回键
                backImage.setVisibility(VISIBLE);
                operatorImage.setVisibility(GONE);
                break;
            case MODE_OPERATOR_VISIBLE://只显示操作键
                backImage.setVisibility(GONE);
                operatorImage.setVisibility(VISIBLE);
                break;
            case MODE_BOTH_VISIBLE://都显示
                backImage.setVisibility(VISIBLE);
                operatorImage.setVisibility(VISIBLE);
                backImage.setImageResource(backIconRes);
                operatorImage.setImageResource(operatorIconRes);
                break;
            case MODE_NONE_VISIBLE://都不显示
                backImage.setVisibility(GONE);
                operatorImage.setVisibility(GONE);
                break;
            case MODE_OPERATOR_ICON_ONLY://操作键只有图标
                backImage.setVisibility(GONE);
                titleView.setVisibility(GONE);
                operatorImage.setImageResource(operatorIconRes);
                break;
            case MODE_OPERATOR_TEXT_BACK://操作键只有文字
                operatorImage.setVisibility(GONE);
                operatorText.setVisibility(VISIBLE);
                backImage.setVisibility(VISIBLE);
                break;
            case MODE_BACK_TEXT_OPERATOR_TEXT://操作键都是文字
                operatorImage.setVisibility(GONE);
                operatorText.setVisibility(VISIBLE);
                backImage.setVisibility(GONE);
                backText.setVisibility(VISIBLE);
                break;
		default:
            break;

        }
    }

    /**
     * 设置标题文字
     * @param titleId 资源Id
     */
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * 设置标题文字
     * @param title 设置的文字
     */
    public void setTitle(Spanned title) {
        titleView.setText(title);
    }

    /**
     * 设置标题文字
     * @param title 设置文字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a color value, unlike setOperatorTextEnable(int), which takes a color resource id.
     */
    public void setOperateTextColor(int color) {
        operatorText.setTextColor(color);
    }

    /**
     * 设置操作按钮监听器
     * @param onClickListener 监听器
     */
    public void setOnOperatorClick(OnClickListener onClickListener) {
        // The same listener goes to both the icon and the text, so whichever one is visible
        // triggers it.
        operatorImage.setOnClickListener(onClickListener);
        operatorText.setOnClickListener(onClickListener);
    }

    /**
     * 设置隐藏操作按钮
     */
    public void hideOperator() {
        operatorImage.setVisibility(GONE);
        operatorText.setVisibility(GONE);
    }

    /**
     * 设置显示操作按钮
     */
    public void showOperator() {
        // Shows both the icon and the text form regardless of the current mode.
        operatorImage.setVisibility(VISIBLE);
        operatorText.setVisibility(VISIBLE);
    }

    /**
     * 设置标题栏操作按键为可操作状态
     * @param isEnable true为可操作，false为不可操作
     */
    public void setOperatorTextEnable(boolean isEnable){
        // Changes only the enabled state and leaves text color and clickability untouched, unlike
        // the int overload below.
        operatorText.setEnabled(isEnable);
    }

    /**
     * 设置标题栏操作按键为可操作状态
     * @param bgResId 可操作时的文字颜色
     */
    public void setOperatorTextEnable(int bgResId){
        // The argument is a color resource id, resolved here. Clickability is restored, while the
        // enabled state is left as it was.
        operatorText.setTextColor(getResources().getColor(bgResId));
        operatorText.setClickable(true);
    }

    /**
     * 设置标题栏操作按键为不可操作状态
     * @param bgResId 不可以操作时的文字颜色
     */
    public void setOperatorTextDisable(int bgResId){
        operatorText.setTextColor(getResources().getColor(bgResId));
        // Stops clicks by clearing clickability. The listener stays attached, ready for when
        // setOperatorTextEnable(int) restores it.
        operatorText.setClickable(false);
    }

    /**
     * 隐藏后退按钮
     */
    public void hideBack() {
        // Affects only the icon; a back text shown by MODE_BACK_TEXT_OPERATOR_TEXT stays visible.
        backImage.setVisibility(GONE);
    }

    /**
     * 显示后退按钮
     */
    public void showBack() {
        backImage.setVisibility(VISIBLE);
    }

    /**
     * 设置后退按钮的点击事件
     * @param onClickListener 不传就按默认效果关闭当前activity
     */
    public void setBackOnclick(OnClickListener onClickListener) {
        // With null, both back views get a handler that casts the construction context to Activity
        // and finishes it. The context must therefore be an Activity, or a click throws
        // ClassCastException.
        if (onClickListener == null) {
            backImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
            backText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
        }else{
            backImage.setOnClickListener(onClickListener);
            backText.setOnClickListener(onClickListener);
        }
    }

    public void setOperatorBackground(int resId) {
        // Replaces the operator icon's image, not its background.
        this.operatorImage.setImageResource(resId);
    }

    public void setOperateText(int resId) {
        if (operatorText != null) {
            operatorText.setText(resId);
        }
    }
}
