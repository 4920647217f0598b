// Stand-in for BGABanner (not served by any registry here): a ViewPager with one page inflated per
// model; the Adapter fills each page and the Delegate hears page clicks.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager mViewPager;
    private List<View> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private Delegate mDelegate;
    private Adapter mAdapter;

    /**
     * attrs only reach RelativeLayout here; the library's banner also reads its own attributes,
     * such as autoplay and indicator settings, and this one never autoplays.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    // One page of layoutResId per model; tips (captions) are not shown.
    public void setData(int layoutResId, List<? extends Object> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                views.add(View.inflate(getContext(), layoutResId, null));
            }
        }
        mViews = views;
        mModels = models == null ? new ArrayList<>() : models;
        mViewPager.setAdapter(new PageAdapter());
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = mViews.get(position);
            final Object model = mModels.get(position);
            if (mDelegate != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDelegate.onBannerItemClick(BGABanner.this, view, model, position);
                    }
                });
            }
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, view, model, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
