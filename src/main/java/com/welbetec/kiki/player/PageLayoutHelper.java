/*
 * Lays out a page's title area and content: titleContainer holds the title, rootContainer the
 * content, and contentOffset (status bar plus title bar height) is the height the title area
 * takes. A title is either an AlphaTitleBar built by setTitle(Context, String) or showTitle and
 * kept in titleView, or an inflated layout added through onViewVisibility whose CustomTitleView is
 * found by the id common_title_view. Each method works on one of the two and does nothing when it
 * is absent. Alpha, scroll and touch events are forwarded to the title, and setImmersive chooses
 * whether the content starts below it.
 */
package com.welbetec.kiki.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welbetec.kiki.R;
import com.welbetec.kiki.analytics.ViewListener;
import com.welbetec.kiki.util.ScreenUtil;
import com.welbetec.kiki.widget.AlphaTitleBar;
import com.welbetec.kiki.widget.CustomTitleView;

public class PageLayoutHelper implements ViewListener {
    private ViewGroup rootContainer;
    private ViewGroup titleContainer;
    private AlphaTitleBar titleView;
    private View.OnClickListener operatorClickListener;

    private int statusBarHeight = 0;
    private int titleBarHeight = 0;
    private int contentOffset = 0;

    /**
     * Both heights are read once here, so contentOffset does not follow later changes in the
     * status bar or the dimension.
     */
    public PageLayoutHelper(ViewGroup rootContainer, ViewGroup titleContainer) {
        this.rootContainer = rootContainer;
        this.titleContainer = titleContainer;
        this.statusBarHeight = ScreenUtil.getStatusBarHeight(rootContainer.getContext());
        this.titleBarHeight = (int) rootContainer.getResources().getDimension(R.dimen.qb_px_48);
        this.contentOffset = statusBarHeight + titleBarHeight;
    }

    @Override
    public void onViewVisibility(View view, int contentOffset) {
        // A null view leaves the current title untouched. Otherwise the old title is removed, the
        // container becomes contentOffset tall and the view fills its bottom titleBarHeight
        // pixels, leaving the status bar strip above. Example: status bar 63, title 144: container
        // 207 tall, view from 63 to 207.
        if (view != null) {
            titleContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentOffset);
            // New RelativeLayout params replace the container's, so its parent must be a
            // RelativeLayout, and earlier rules and margins are dropped.
            titleContainer.setLayoutParams(params2);
            titleContainer.addView(view, params);
        }
    }

    @Override
    public void setTitle(Context context, String str) {
        // A fresh bar replaces whatever title was shown, and a listener stored earlier by
        // setOperatorClickListener is applied to it.
        titleContainer.removeAllViews();
        titleView = new AlphaTitleBar(context, titleContainer);
        if (operatorClickListener != null) {
            titleView.setOnClickListener(operatorClickListener);
        }
        titleView.setTitle(str);
    }

    public void showTitle(Context context, int titleResId) {
        // Unlike setTitle(Context, String), this does not apply the stored operator listener; a
        // zero id sets no title.
        titleContainer.removeAllViews();
        titleView = new AlphaTitleBar(context, titleContainer);
        if (titleResId != 0) {
            titleView.setTitleResId(titleResId);
        }
    }

    @Override
    public void setImmersive(Context context, boolean offset) {
        // offset true puts the content below the sibling with id title_container; false lets it
        // fill the parent and run under the title. Either way the root's own params are replaced.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (offset) {
            params.addRule(RelativeLayout.BELOW, R.id.title_container);
        }
        rootContainer.setLayoutParams(params);
    }

    @Override
    public void setTitleLayout(int childIndex) {
        // The value is passed on as a layout resource id, together with the full contentOffset.
        onSizeChanged(childIndex, contentOffset);
    }

    @Override
    public void onSizeChanged(int layoutResId, int contentOffset) {
        // 0 means no layout. Inflating with a null parent ignores the layout root's own size
        // params, so the params set in onViewVisibility decide it.
        if (layoutResId != 0) {
            onViewVisibility(LayoutInflater.from(rootContainer.getContext()).inflate(layoutResId, null), contentOffset);
        }
    }

    @Override
    public void onAlphaChanged(float alpha) {
        if (titleView != null) {
            // Only the bar fades; the container is held fully opaque, so its own background stays
            // visible.
            titleView.applyAlpha(alpha);
            titleContainer.setAlpha(1);
        }
    }

    public void setScrollOffset(int scroll) {
        if (titleView != null) {
            titleView.setScrollOffset(scroll);
            titleContainer.setAlpha(1);
        }
    }

    @Override
    public void onViewAttached(View view) {
        // Uses the full contentOffset, as setTitleLayout does for inflated layouts.
        onViewVisibility(view, contentOffset);
    }

    public void finishActivity() {
        // Finishes only when the bar was built with an Activity context; otherwise nothing
        // happens.
        if (titleView != null && titleView.getHostContext() instanceof Activity) {
            Activity activity = (Activity) titleView.getHostContext();
            activity.finish();
        }
    }

    public void setOperatorClickListener(View.OnClickListener operatorClickListener) {
        // Stored first so a bar built later by setTitle(Context, String) gets it too. With no bar
        // yet, it goes to an inflated CustomTitleView if one is present.
        this.operatorClickListener = operatorClickListener;
        if (titleView != null) {
            titleView.setOnClickListener(operatorClickListener);
        } else {
            CustomTitleView titleView = (CustomTitleView) titleContainer.findViewById(R.id.common_title_view);
            if(titleView != null){
                titleView.setOnOperatorClick(operatorClickListener);
            }
        }
    }

    public void showRightView() {
        if (titleView != null) {
            titleView.showView("right_view");
        }
    }

    public void setCollectionIcon(int iconResId) {
        if (titleView != null) {
            // The same icon is set for the dark, light and current slots, and then the right view
            // is shown.
            titleView.setCollectionIconDark(iconResId);
            titleView.setCollectionIconLight(iconResId);
            titleView.setCollectionIcon(iconResId);
            showRightView();
        }
    }

    public void hideLeftView() {
        if (titleView != null) {
            titleView.hideView("left_view");
        }
    }

    public void showTitleWithBackIcon(Context context, int titleResId, int backIconResId) {
        showTitle(context, titleResId);
        // showTitle always creates the bar, so only a zero icon id skips this.
        if (backIconResId != 0 && titleView != null) {
            titleView.setBackIcon(backIconResId);
        }
    }

    public void setTitle(int titleResId) {
        // This and the other setTitle and setOperator methods below act on an inflated
        // CustomTitleView only; without one they do nothing.
        if (titleResId != 0) {
            CustomTitleView titleView = (CustomTitleView) titleContainer.findViewById(R.id.common_title_view);
            if(titleView != null){
                titleView.setTitle(titleResId);
            }
        }
    }

    public void setOperatorText(int operateTextResId) {
        if (operateTextResId != 0) {
            CustomTitleView titleView = (CustomTitleView)titleContainer.findViewById(R.id.common_title_view);
            if(titleView != null){
                titleView.setOperateText(operateTextResId);
                // Switches the title to the mode that shows the operator text with a back button.
                titleView.applyMode(CustomTitleView.MODE_OPERATOR_TEXT_BACK);
            }

        }
    }

    public void setBackIcon(int backIconResId) {
        if (titleView != null) {
            titleView.setBackIconResource(backIconResId);
        }
    }

    public void setBackDrawable(Drawable drawable) {
        if (titleView != null) {
            titleView.setBackDrawable(drawable);
        }
    }

    public void setOperatorBackground(int backgroundResId) {
        CustomTitleView titleView = (CustomTitleView)titleContainer.findViewById(R.id.common_title_view);
        if(titleView != null) {
            titleView.setOperatorBackground(backgroundResId);
            // Also switches the view to its operator-visible mode so the new background shows.
            titleView.applyMode(CustomTitleView.MODE_OPERATOR_VISIBLE);
        }

    }

    public void setTitle(String title) {
        CustomTitleView titleView = (CustomTitleView)titleContainer.findViewById(R.id.common_title_view);
        if(titleView != null) {
            titleView.setTitle(title);
        }

    }

    public void setTitleBackgroundColor(Context context, int backgroundResId) {
        if (titleContainer != null) {
            // backgroundResId is a color resource, resolved through the context's resources.
            titleContainer.setBackgroundColor(context.getResources().getColor(backgroundResId));
        }
    }

    public int getContentOffset() {
        return contentOffset;
    }

    public void onCardsShown() {
        // bringToFront reorders the parent's children: showing cards puts the content over the
        // title, and hiding them puts the title back on top.
        if (rootContainer != null) {
            rootContainer.bringToFront();
        }
    }

    public void onCardsHidden() {
        if (titleContainer != null) {
            titleContainer.bringToFront();
        }
    }

    public boolean interceptTouch(MotionEvent event) {
        // On DOWN the container sees the event, and the result says whether it landed in the top
        // contentOffset pixels, in the caller's coordinates. Example: offset 207, y 150 gives
        // true, y 300 false. Later events return whatever the container's onTouchEvent returns.
        if (titleContainer != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                titleContainer.onTouchEvent(event);
                return event.getY() < getContentOffset();
            } else {
                return titleContainer.onTouchEvent(event);
            }
        }
        return false;
    }
}
