/*
 * Shows a title bar whose background fades in as content scrolls. BaseLayoutView inflates
 * R.layout.layout_alpha_title and calls initViews while this object is still being constructed.
 * Callers pass a scroll offset to setScrollOffset or setReverseScrollOffset. applyAlpha then
 * clamps the alpha to 0..1, sets the background alpha, and switches the back icon, right icon and
 * title color between a light and a dark set at 0.8. The icon-id setters only store ids that
 * applyAlpha reads later, while setIcons, setBackIcon and setBackDrawable change the images at
 * once.
 */
package com.welbetec.kiki.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.util.DeviceUtils;
import com.welbetec.kiki.util.ScreenUtil;

/**
 * <p>Android 渐进式状态栏/半透明标题栏的实现
 */
public class AlphaTitleBar extends BaseLayoutView {

    /**
     * Tags accepted by hideView and showView; showView acts only on RIGHT_VIEW_TAG.
     */
    public static final String RIGHT_VIEW_TAG="right_view";
    public static final String LEFT_VIEW_TAG="left_view";
    private RelativeLayout rootLayout;
    private RelativeLayout backgroundLayout;
    private TextView titleText;
    private ImageView backImage;
    private ImageView collectionImage;
    private View.OnClickListener clickListener;
    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;

    /**
     * 背景透明度渐变范围，数字越大，渐变效果越不明显
     */
    private int scrollRange = 240;
    /**
     * 状态栏高度；标题栏的高度；在initViews中赋值
     */
    private int statusBarHeight;
    private int titleHeight;
    private Context context;

    /**
     * 两个形态的图标
     * 标题栏的按钮会根据最终背景透明度来判断着色
     */
    private int collectionIconDark = R.drawable.icon_edit2;
    private int collectionIconLight = R.drawable.icon_edit;
    private int backIconDark = R.drawable.icon_return;
    private int backIconLight = R.drawable.icon_returnw;

    public AlphaTitleBar(Context context, ViewGroup container) {
        super(context, container);
        this.context = context;
    }

    @Override
    public void initViews(Context context) {

        // Runs inside the BaseLayoutView constructor, before this class's field initializers and
        // constructor body. The context field, scrollRange and the icon fields are not yet
        // assigned here, so only the parameter is used.
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        titleHeight = (int) context.getResources().getDimension(R.dimen.qb_px_48);


        backgroundLayout = (RelativeLayout) getView().findViewById(R.id.bg_translate);
        contentLayout = (RelativeLayout) getView().findViewById(R.id.relative_layout);
        titleLayout = (RelativeLayout) getView().findViewById(R.id.title_layout);
        // The content area is as tall as the status bar plus the title row, and the title row is
        // pinned to its bottom, leaving the status-bar strip above it. For example, 72 + 144 gives
        // 216 px, with a 144 px row at the bottom.
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (statusBarHeight + titleHeight)));
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleLayout.setLayoutParams(params);
        backgroundLayout.setAlpha(0);
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        backImage = (ImageView) getView().findViewById(R.id.iv_back);
        collectionImage = (ImageView) getView().findViewById(R.id.iv_collection);
        // Stays hidden until showView(RIGHT_VIEW_TAG) is called.
        collectionImage.setVisibility(View.INVISIBLE);
        // backIconLight is still 0 at this point, so the light back icon resource is set by name;
        // the background starts fully transparent.
        backImage.setImageResource(R.drawable.icon_returnw);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.layout_alpha_title;
    }

    public void setTitleResId(int stringResId) {

        setTitle(context.getResources().getString(stringResId));
    }

    public void setBackgroundAlpha(float alpha) {

        backgroundLayout.setAlpha(alpha);
    }

    /**
     * Switches on the tag, so a null tag throws NullPointerException, and unknown tags do nothing.
     * Views become INVISIBLE, so they keep their layout space.
     */
    public void hideView(String tag) {

        switch (tag) {
            case LEFT_VIEW_TAG:
                backImage.setVisibility(View.INVISIBLE);
                break;
            case RIGHT_VIEW_TAG:
                collectionImage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public float getBackgroundAlpha() {

        return backgroundLayout.getAlpha();
    }

    /**
     * One listener serves both buttons, so it has to tell them apart by the clicked view, for
     * example by its id.
     */
    public void setOnClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        backImage.setOnClickListener(clickListener);
        collectionImage.setOnClickListener(clickListener);
    }

    /**
     * Maps the offset linearly onto scrollRange: 120 of 240 gives 0.5 and the light set, 216 gives
     * 0.9 and the dark set, and 300 gives 1.25, which is clamped to 1.
     */
    public void setScrollOffset(int scrollOffset) {

        float alpha =((float) scrollOffset)/((float) scrollRange);
        applyAlpha(alpha);
    }

    /**
     * Counts from the other end of the range: 40 becomes setScrollOffset(200), an alpha of about
     * 0.83, which selects the dark set.
     */
    public void setReverseScrollOffset(int reverseScrollOffset) {

        setScrollOffset(scrollRange - reverseScrollOffset);
    }

    /**
     * Clamps first, so negative offsets give full transparency. Icons are reset on every call,
     * which overwrites any image set through setIcons, setBackIcon or setBackDrawable.
     */
    public void applyAlpha(float alpha) {
        if (alpha > 1f) {
            alpha = 1f;
        }
        if (alpha < 0f) {
            alpha = 0f;
        }
        if (alpha > 0.8) {
            backImage.setImageResource(backIconDark);
            collectionImage.setImageResource(collectionIconDark);
            titleText.setTextColor(Color.parseColor("#2E2E2E"));
        } else {
            backImage.setImageResource(backIconLight);
            collectionImage.setImageResource(collectionIconLight);
            titleText.setTextColor(Color.parseColor("#ffffff"));
            // Only in the light branch, and only when DeviceUtils reports dark status-bar text as
            // supported, ImmersionBar re-initializes the status bar. The view's context must then
            // be an Activity, or the cast throws ClassCastException.
            if (!DeviceUtils.isDarkStatusBarUnsupported())
                com.gyf.barlibrary.ImmersionBar.with((Activity) getView().getContext()).statusBarDarkFont(true, 0.2f).init();
        }
        backgroundLayout.setAlpha(alpha);
    }

    public void setTitle(String title) {

        titleText.setText(title);
    }

    public void setCollectionIconDark(int collectionIconDark) {

        this.collectionIconDark = collectionIconDark;
    }

    public void setCollectionIconLight(int collectionIconLight) {

        this.collectionIconLight = collectionIconLight;
    }

    public void setBackIconDark(int backIconDark) {

        this.backIconDark = backIconDark;
    }

    public void setBackIconLight(int backIconLight) {

        this.backIconLight = backIconLight;
    }

    /**
     * The Left and Right aliases store the light icon and the Collapsed variants store the dark
     * one; neither changes the image until the next applyAlpha.
     */
    public void setLeftIcon(int resId) {
        setBackIconLight(resId);
    }

    public void setLeftIconCollapsed(int resId) {
        setBackIconDark(resId);
    }

    public void setRightIcon(int resId) {
        setCollectionIconLight(resId);
    }

    public void setRightIconCollapsed(int resId) {
        setCollectionIconDark(resId);
    }

    /**
     * Changes the images directly and leaves the stored light and dark ids untouched.
     */
    public void setIcons(int backIcon, int collectionIcon) {

        backImage.setImageResource(backIcon);
        collectionImage.setImageResource(collectionIcon);
    }

    public int getTitleBarHeight() {

        return statusBarHeight + titleHeight;
    }

    public void showView(String tag) {
        switch (tag){
            case RIGHT_VIEW_TAG:
                collectionImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setTitleTextSize(int textSize){
        if(titleText != null){
            titleText.setTextSize(textSize);
        }
    }

    public void setCollectionIcon(int resId){
        if(collectionImage != null){
            collectionImage.setImageResource(resId);
        }
    }

    public void setBackIcon(int resId){
        if(backImage != null){
            backImage.setImageResource(resId);
        }
    }

    public void setBackIconResource(int resId) {
        setBackIcon(resId);
    }
    /**
     * Unlike setBackIcon, this also makes the back button visible again after
     * hideView(LEFT_VIEW_TAG).
     */
    public void setBackDrawable(Drawable drawable){
        if(backImage != null){
            backImage.setVisibility(View.VISIBLE);
            backImage.setImageDrawable(drawable);
        }
    }
}
