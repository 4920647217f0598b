/*
 * Looks up a user by the given id and forwards the server's reply to a SearchUserView. The request
 * runs on a new thread, its result is observed on the main thread, and the observer is registered
 * so onDestroy can clear it. It does not inspect the response code or show any toast; the whole
 * BaseBean, including its code and message, goes to the view.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.SearchUserInfo;
import com.welbetec.kiki.contract.SearchUserView;
import com.welbetec.kiki.request.SearchUserRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchUserPresenter extends BasePresenter {
    private SearchUserView listener;
    private Context context;

    public SearchUserPresenter(Context context, SearchUserView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 搜索用户
     * @param userId 用户信息
     */
    public void searchUser(String userId) {
        // The id is sent exactly as given, with no check for null or empty input.
        SearchUserRequest searchRequest = new SearchUserRequest(userId);
        Observable<BaseBean<SearchUserInfo>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .searchUser(ApiUrls.SEARCH_USER_URL, searchRequest);
        LoadingObserver result = new LoadingObserver<BaseBean<SearchUserInfo>>(context) {
            @Override
            public void onNext(BaseBean<SearchUserInfo> t) {
                super.onNext(t);
                // The view must check t.code itself to tell a found user from a failed lookup.
                listener.onSearchResult(t);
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
