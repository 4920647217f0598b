/*
 * Loads the data behind the user center screen: the home page info for the stored user id, the
 * list of share links and a map of counts. Each loader builds an ApiService call and subscribes a
 * LoadingObserver on a new thread, with results observed on the main thread. Each observer is
 * registered through addDisposable, so onDestroy can cancel every pending call at once. All
 * results go to the same UserCenterView. The share and count loaders report failure codes through
 * onUserCenterError, while loadHomePage ignores them.
 */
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

public class HomePagePresenter extends BasePresenter {

    private Context context;
    private UserCenterView view;

    public HomePagePresenter(Context context, UserCenterView view) {
        this.context = context;
        this.view = view;
    }

    public void loadHomePage() {
        // The user id is read through this presenter's context, so this must be called before
        // onDestroy sets context to null.
        QueryHomePageRequest request = new QueryHomePageRequest(UserPrefs.getUserId(context));
        io.reactivex.Observable<BaseBean<UserCenterInfo>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryHomePage(ApiUrls.QUERY_HOMEPAGE_URL, request);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<UserCenterInfo> baseBean) {
                super.onNext(baseBean);
                if (baseBean.code == AppConstants.defaultState) {

                    // The hi video cover and url are saved only when data is present, and before
                    // the view is notified, so code reacting to onUserCenterLoaded can already
                    // read them from UserPrefs. The view is still called when data is null.
                    if (baseBean.data != null) {
                        UserPrefs.saveHiVideo(context, baseBean.data.hiVideoCover,
                                baseBean.data.hiVideoUrl);
                    }
                    view.onUserCenterLoaded(baseBean.data);
                }
            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }

    public void loadShareLinks() {
        io.reactivex.Observable<BaseBean<ArrayList<Sharebean>>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryShares("user/app-extension/queryExtensionLink");
        LoadingObserver observer = new LoadingObserver(context, false) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<ArrayList<Sharebean>> baseBean) {
                super.onNext(baseBean);
                // A failure code sends the server message to onUserCenterError instead of a toast,
                // so the view decides how to show it.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onShareListLoaded(baseBean.data);
                } else {
                    view.onUserCenterError(baseBean.message);
                }
            }

        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }


    public void loadCounts() {
        // Unlike the other calls, getPromotionConfig takes no path argument. Its result maps
        // string keys to integer counts and is passed to onCountsLoaded unchanged.
        io.reactivex.Observable<BaseBean<Map<String, Integer>>> observable = HttpManager.getInstance().createService(ApiService.class)
                .getPromotionConfig();
        LoadingObserver observer = new LoadingObserver(context, false) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<Map<String, Integer>> baseBean) {
                super.onNext(baseBean);
                // Logs the response code at error level for every response, whether or not it
                // succeeded.
                Log.e("onItemClick", baseBean.code + "!!!");
                if (baseBean.code == AppConstants.defaultState) {
                    view.onCountsLoaded(baseBean.data);
                } else {
                    view.onUserCenterError(baseBean.message);
                }
            }

        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }
}
