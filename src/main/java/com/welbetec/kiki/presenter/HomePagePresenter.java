package com.welbetec.kiki.presenter;

import android.content.Context;
import android.util.Log;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.Sharebean;
import com.welbetec.kiki.bean.UserCenterInfo;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.UserCenterView;
import com.welbetec.kiki.request.QueryHomePageRequest;
import com.welbetec.kiki.util.UserPrefs;

import java.util.ArrayList;
import java.util.Map;

/**
 * Presenter for the user centre: the home page data, share links and counts.
 */
public class HomePagePresenter extends BasePresenter {

    private Context context;
    private UserCenterView view;

    public HomePagePresenter(Context context, UserCenterView view) {
        this.context = context;
        this.view = view;
    }

    public void loadHomePage() {
        // The request carries the stored user id.
        QueryHomePageRequest request = new QueryHomePageRequest(UserPrefs.getUserId(context));
        b.a.ab<BaseBean<UserCenterInfo>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryHomePage(ApiUrls.HOME_PAGE, request);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void a_(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<UserCenterInfo> baseBean) {
                // The base handling runs before the code check, for every response.
                super.a_(baseBean);
                if (baseBean.code == AppConstants.defaultState) {

                    // The hi-video values are saved only when data is present. The view is still
                    // called when data is null.
                    if (baseBean.data != null) {
                        UserPrefs.saveHiVideo(context, baseBean.data.hiVideoCover,
                                baseBean.data.hiVideoUrl);
                    }
                    view.onUserCenterLoaded(baseBean.data);
                }
            }
        };
        observable.c(b.a.m.b_2.d())
                .a(b.a.a.b.a_2.a())
                .d(observer);

        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Observers are cleared before the Context is dropped, because their callbacks use it.
        clearDisposables();
        context = null;
    }

    public void loadShareLinks() {
        b.a.ab<BaseBean<ArrayList<Sharebean>>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryShares("user/app-extension/queryExtensionLink");
        // false is passed as the showLoading argument. Errors reach the view as onUserCenterError,
        // not as a toast.
        LoadingObserver observer = new LoadingObserver(context, false) {

            @Override
            public void a_(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<ArrayList<Sharebean>> baseBean) {
                super.a_(baseBean);
                if (baseBean.code == AppConstants.defaultState) {
                    view.onShareListLoaded(baseBean.data);
                } else {
                    view.onUserCenterError(baseBean.message);
                }
            }

        };
        observable.c(b.a.m.b_2.d())
                .a(b.a.a.b.a_2.a())
                .d(observer);
        addDisposable(observer);
    }


    /**
     * This loads a map of counts. A failure uses the same onUserCenterError path as the share
     * links.
     */
    public void loadCounts() {
        b.a.ab<BaseBean<Map<String, Integer>>> observable = HttpManager.getInstance().createService(ApiService.class)
                .getPromotionConfig();
        LoadingObserver observer = new LoadingObserver(context, false) {

            @Override
            public void a_(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<Map<String, Integer>> baseBean) {
                super.a_(baseBean);
                // The response code is logged at error level on every response, before the check.
                Log.e("onItemClick", baseBean.code + "!!!");
                if (baseBean.code == AppConstants.defaultState) {
                    view.onCountsLoaded(baseBean.data);
                } else {
                    view.onUserCenterError(baseBean.message);
                }
            }

        };
        observable.c(b.a.m.b_2.d())
                .a(b.a.a.b.a_2.a())
                .d(observer);
        addDisposable(observer);
    }
}
