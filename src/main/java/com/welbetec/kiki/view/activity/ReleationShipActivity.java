/*
 * Shows two relation lists as pages of one ViewPager, each tab titled from the relation_titles
 * string array through the pager adapter. The TabLayout is bound to that pager, and the start page
 * comes from a 1-based intent extra. On each return to this screen two EventBus events are posted,
 * so the pages reload without this activity holding references to them.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.event.RefreshListEvent;
import com.welbetec.kiki.event.RelationRefreshEvent;
import com.welbetec.kiki.view.adapter.StringTitlePagerAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * My follows and my fans, one tab each; "releationType" 1 opens on follows, 2 on fans.
 */
public class ReleationShipActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.relation_view_pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.relation_tabs);
        // Page order follows the string array, so the array must list follows before fans to match
        // the releationType values.
        viewPager.setAdapter(new StringTitlePagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.relation_titles)));
        tabLayout.setupWithViewPager(viewPager);
        // The extra is 1-based and pages are 0-based: 1 opens page 0, 2 opens page 1, and a
        // missing extra defaults to 1, so follows.
        viewPager.setCurrentItem(getIntent().getIntExtra("releationType", 1) - 1);
    }

    /**
     * Back from a profile, a chat or the match screen: both lists reload from their first page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().post(new RelationRefreshEvent());
        EventBus.getDefault().post(new RefreshListEvent());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_releation_ship;
    }

    @Override
    public void releaseResources() {
    }
}
