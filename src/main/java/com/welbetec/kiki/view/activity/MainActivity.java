/*
 * Hosts the app's four bottom tabs, each backed by a fragment created on first use, added once to
 * a shared container and afterwards only hidden or shown, so a tab keeps its state while another
 * is visible. A tab click records the tab in checkedTab, unchecks the other three buttons and
 * routes through showFragment, which prefers a fragment the FragmentManager already holds under
 * the class-name tag. During creation the activity registers with EventBus and starts push alias
 * registration, which retries through a Handler. Bus events then drive logout, the user-center
 * refresh and the unread-message dot, and releaseResources unregisters from the bus.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.event.EmptyEventC;
import com.welbetec.kiki.event.NewUnReadMessgEvent;
import com.welbetec.kiki.event.RefreshEvent;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.view.fragment.FindFragment;
import com.welbetec.kiki.view.fragment.HomeFragment;
import com.welbetec.kiki.view.fragment.MessageListFragment2;
import com.welbetec.kiki.view.fragment.MessageListFragment2;
import com.welbetec.kiki.view.fragment.UserCenterFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The Message.what value for alias registration; mAliasCallback reschedules it and
     * mAliasHandler acts on it, so both must use the same value.
     */
    private static final int SET_ALIAS_WHAT = 1001;
    /**
     * Receives the outcome of each setAliasAndTags call. Code 0 stores a success flag in Prefs,
     * and 6002 posts the same alias back to mAliasHandler. Any other code ends the attempt with
     * nothing stored and no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("JPush", "set alias suc");
                    Prefs.putValue(activity, "setAliasSucc", true);
                    break;
                case 6002:
                    // retry setting the alias after a minute
                    mAliasHandler.sendMessageDelayed(mAliasHandler.obtainMessage(SET_ALIAS_WHAT, alias), 60 * 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main-thread bridge for alias registration: each SET_ALIAS_WHAT message carries the alias in
     * obj, and handling it calls JPush with no tags and mAliasCallback. A retry loop therefore
     * alternates between this handler and the callback until a code other than 6002 arrives.
     */
    private final Handler mAliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_ALIAS_WHAT:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
                            null, mAliasCallback);
                    break;
                default:
                    break;
            }
        }
    };

    private LinearLayout tabGroupLayout;
    private View dividerView;
    private LinearLayout tabGroup;
    private RadioButton findTab;
    private RadioButton homeTab;
    private RadioButton messageTab;
    private RadioButton userCenterTab;
    /**
     * The tab chosen most recently. clearCheckedTabs leaves it alone and unchecks every other tab,
     * so it must be assigned before that call.
     */
    private RadioButton checkedTab;
    private FrameLayout fragmentContainer;
    private HomeFragment homeFragment;
    private MessageListFragment2 messageFragment;
    private UserCenterFragment userCenterFragment;
    private FindFragment findFragment;
    /**
     * The fragment now shown in the container, or null before the first tab is shown; showFragment
     * and switchFragment hide it before showing another.
     */
    private Fragment currentFragment;
    private int fragmentContainerId = R.id.main_fragment_container;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    private ImageView unreadDot;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any event can reach the subscriber methods; releaseResources holds the
        // matching unregister.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        initViews();
        setTabListeners();

        // The find tab is the default: checkedTab points at it so later clicks uncheck it
        // correctly, and its fragment is shown first.
        checkedTab = findTab;
        showFindFragment();
    }

    private void initViews() {
        tabGroupLayout = (LinearLayout) findViewById(R.id.main_tab_group_layout);
        dividerView = findViewById(R.id.divider_lin);
        tabGroup = (LinearLayout) findViewById(R.id.main_tab_group);
        findTab = (RadioButton) findViewById(R.id.main_tab_find);
        homeTab = (RadioButton) findViewById(R.id.main_tab_home);
        messageTab = (RadioButton) findViewById(R.id.main_tab_message);
        unreadDot = (ImageView) findViewById(R.id.main_unread_dot);
        userCenterTab = (RadioButton) findViewById(R.id.main_tab_user_center);
        fragmentContainer = (FrameLayout) findViewById(R.id.main_fragment_container);
        // Starts the first alias registration at once with the push chat id from UserPrefs; later
        // attempts come only from mAliasCallback.
        mAliasHandler.sendMessage(mAliasHandler.obtainMessage(SET_ALIAS_WHAT, UserPrefs.getPushChatId(activity)));
    }

    private void setTabListeners() {
        homeTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        userCenterTab.setOnClickListener(this);
        findTab.setOnClickListener(this);
    }

    /**
     * Each showXxxFragment method creates its fragment only on first use and keeps it in a field.
     * showFragment may still use, in its place, an instance the FragmentManager already holds
     * under the same tag.
     */
    private void showHomeFragment() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        showFragment(homeFragment, HomeFragment.class.getSimpleName());
    }

    private void showMessageFragment() {
        if (messageFragment == null) {
            messageFragment = new MessageListFragment2();
        }
        showFragment(messageFragment, MessageListFragment2.class.getSimpleName());
    }

    private void showUserCenterFragment() {
        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
        }
        showFragment(userCenterFragment, UserCenterFragment.class.getSimpleName());
    }

    private void showFindFragment() {
        if (findFragment == null) {
            findFragment = new FindFragment();
        }
        showFragment(findFragment, FindFragment.class.getSimpleName());
    }

    /**
     * Resolves the tag first: when the FragmentManager already holds a fragment under
     * targetFragmentTag, that instance is used instead of the one passed in. An added fragment
     * goes through switchFragment. Otherwise the fragment is added to the container, after hiding
     * the current one if it is added, and becomes currentFragment. Tags are class simple names, so
     * each tab maps to one instance.
     */
    public void showFragment(Fragment targetFragment, String targetFragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = targetFragment;
        Fragment oldFragment = fragmentManager.findFragmentByTag(targetFragmentTag);
        if (oldFragment != null) {
            fragment = oldFragment;
        }
        if (fragment.isAdded()) {
            switchFragment(transaction, fragment, targetFragmentTag);
        } else {
            // Hiding rather than replacing keeps the old fragment alive, so returning to it later
            // needs only show().
            if (currentFragment != null && currentFragment.isAdded()) {
                transaction.hide(currentFragment).add(fragmentContainerId, fragment, targetFragmentTag).commit();
            } else {
                transaction.add(fragmentContainerId, fragment, targetFragmentTag).commit();
            }
            currentFragment = fragment;
        }
    }

    private void switchFragment(FragmentTransaction transaction, Fragment fragment, String targetFragmentTag) {
        // Re-clicking the tab that is already visible changes nothing.
        if (currentFragment == fragment) {
            return;
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(fragmentContainerId, fragment, targetFragmentTag).commit();
        } else {
            transaction.show(fragment).commit();
        }
        // The outgoing fragment's visibility hint becomes false and the incoming one's true. Only
        // this path sets hints; a fragment shown by its first add in showFragment gets no call.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
        currentFragment = fragment;
        currentFragment.setUserVisibleHint(true);
    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                checkedTab = homeTab;
                clearCheckedTabs();
                showHomeFragment();
                break;
            case R.id.main_tab_message:
                checkedTab = messageTab;
                clearCheckedTabs();
                showMessageFragment();
                break;
            case R.id.main_tab_user_center:
                checkedTab = userCenterTab;
                clearCheckedTabs();
                showUserCenterFragment();
                break;
            case R.id.main_tab_find:
                checkedTab = findTab;
                clearCheckedTabs();
                showFindFragment();
                break;
        }

    }

    /**
     * Unchecks the three buttons other than checkedTab; the clicked button checks itself on click,
     * so this method keeps a single tab selected.
     */
    private void clearCheckedTabs() {
        if (checkedTab != homeTab) {
            homeTab.setChecked(false);
        }
        if (checkedTab != messageTab) {
            messageTab.setChecked(false);
        }
        if (checkedTab != userCenterTab) {
            userCenterTab.setChecked(false);
        }
        if (checkedTab != findTab) {
            findTab.setChecked(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key counts. A press more than 2000 ms after the last
        // toasted press shows the toast and consumes the key, while a press within that window
        // finishes the activity. Example: presses at 10000 and 11500 ms exit, since 1500 is not
        // over 2000. Presses at 10000 and 12500 ms show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                ToastUtils.postShort(this, R.string.double_click_exit);
                lastBackPressTime = now;
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyEventC event) {
        openPage(LoginActivity.class);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMessageEvent(RefreshEvent event) {
        // Skipped when the user-center tab has never been opened, because its fragment is created
        // only on first use.
        if (userCenterFragment != null) {
            userCenterFragment.refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNumEvent(NewUnReadMessgEvent event) {
        // The dot follows the latest event: visible for unread, otherwise GONE so it takes no
        // space.
        if (event.isUnread()) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng share API so share flows that return to this
        // activity receive it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
