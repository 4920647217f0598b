/*
 * Loads the profile of a given account for the current user and passes it to a ProfileView.
 * loadProfile pairs the stored user id with the target accountId and runs the query on a new
 * thread, reporting back on the main thread. The caller's showLoading flag is passed straight to
 * the LoadingObserver constructor.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ProfileUserInfo;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.ProfileView;
import com.welbetec.kiki.request.ProfileUserInfoRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

public class ProfileUserInfoPresenter extends BasePresenter {

    private Context context;
    private ProfileView view;

    public ProfileUserInfoPresenter(Context context, ProfileView view) {
        this.context = context;
        this.view = view;
    }


    public void loadProfile(int accountId, boolean showLoading) {

        // The first id comes from UserPrefs and identifies the current user; accountId identifies
        // the profile being requested.
        ProfileUserInfoRequest request = new ProfileUserInfoRequest(UserPrefs.getUserId(context),
                accountId);
        io.reactivex.Observable<BaseBean<ProfileUserInfo>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryProfileUser(ApiUrls.QUERY_USER_INFO_URL, request);
        LoadingObserver observer = new LoadingObserver(context, showLoading) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<ProfileUserInfo> baseBean) {
                super.onNext(baseBean);
                // On success the ProfileUserInfo goes to onProfileLoaded. Any other code only
                // shows the message as a toast.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onProfileLoaded(baseBean.data);
                } else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }

        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);

    }

    /**
     * Disposes the registered requests first, then drops the context reference. The view reference
     * is kept.
     */
    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
