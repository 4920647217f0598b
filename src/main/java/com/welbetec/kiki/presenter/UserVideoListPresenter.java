/*
 * Loads one page of the signed-in user's videos of a given type and passes the reply to a
 * ProfileVideoView. The request holds the user id, page number, page size and type. The call runs
 * on a new thread, is observed on the main thread, and is registered so onDestroy can clear it.
 * Every reply goes to the view without a code check, and a transport error triggers a separate
 * error callback after the base observer's own handling.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ProfileVideoListBean;
import com.welbetec.kiki.contract.ProfileVideoView;
import com.welbetec.kiki.request.UserVideoListRequest;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserVideoListPresenter extends BasePresenter {
    private ProfileVideoView listener;
    private Context context;

    public UserVideoListPresenter(Context context, ProfileVideoView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * get user's videos
     * @param pageNum page number
     * @param pageSize page size
     */
    public void loadUserVideos(Integer type, Integer pageNum, Integer pageSize, boolean isLoadingDialogShow) {
        UserVideoListRequest userVideoListRequest = new UserVideoListRequest(UserPrefs.getUserId(context),
                pageNum, pageSize, type);
        Observable<BaseBean<ProfileVideoListBean>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryUserVideos(ApiUrls.QUERY_USER_VIDEO_URL, userVideoListRequest);
        // The caller's isLoadingDialogShow flag is handed to LoadingObserver rather than fixed,
        // unlike the single-argument constructor the other calls use.
        LoadingObserver result = new LoadingObserver<BaseBean<ProfileVideoListBean>>(context, isLoadingDialogShow) {
            @Override
            public void onNext(BaseBean<ProfileVideoListBean> t) {
                super.onNext(t);
                // Nothing checks the code here; the view receives the whole BaseBean and must test
                // t.code itself.
                listener.onProfileVideosLoaded(t);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the view is told, so the base observer handles the
                // error first.
                super.onError(e);
                listener.onProfileVideosError();
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
