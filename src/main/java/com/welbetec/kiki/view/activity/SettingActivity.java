/*
 * Dispatches both rows through one click listener keyed by view id: the black list opens its own
 * screen, and logout goes to LogoutPresenter. Local user data is cleared only in onRefresh, the
 * presenter's success callback, not when the button is pressed. The presenter is created in
 * onCreate and released in releaseResources.
 */
package com.welbetec.kiki.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.contract.SimpleRefreshView;
import com.welbetec.kiki.presenter.LogoutPresenter;
import com.welbetec.kiki.util.UserPrefs;

/**
 * 设置: the black list, and logging out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshView {

    private LogoutPresenter logoutPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout.setTitleLayout(R.layout.title_common_layout);
        pageLayout.setImmersive(this, true);
        pageLayout.setTitle(R.string.set);
        findViewById(R.id.layout_black_list).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        logoutPresenter = new LogoutPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.layout_black_list:
                openPage(BlackListActivity.class);
                break;
            case R.id.btn_logout:
                // Nothing local is cleared here; that waits for the presenter to call onRefresh.
                logoutPresenter.logout();
                break;
        }
    }

    /**
     * Logged out on the server: the saved user goes, and the main screen returns to the login
     * screen.
     */
    @Override
    public void onRefresh() {
        UserPrefs.clearUserInfo(this, true);
    }

    @Override
    public void releaseResources() {
        logoutPresenter.onDestroy();
    }
}
