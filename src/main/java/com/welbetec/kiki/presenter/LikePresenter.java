/*
 * Loads one page of the logged-in user's liked videos for a MyLikeView. loadLikeList reads the
 * user id from UserPrefs and sends it with the page number and size to QUERY_LIKE_VIDEO_URL. The
 * call runs on the io scheduler with delivery on the Android main thread, and the observer is
 * registered so that onDestroy clears it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.MyLikeList;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.contract.MyLikeView;
import com.welbetec.kiki.request.LikeVideoListRequest;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我喜欢的P层
 */
public class LikePresenter extends BasePresenter {
    private MyLikeView view;
    private Context context;
    public LikePresenter(Context context, MyLikeView view){
        this.context = context;
        this.view = view;
    }

    public void loadLikeList(int pageNum, int pageSize){
        // Paging is driven by the caller: pageNum and pageSize go into the request as given, and
        // no paging state is kept here between calls.
        LikeVideoListRequest request = new LikeVideoListRequest(UserPrefs.getUserId(context), pageNum, pageSize);
        Observable<BaseBean<MyLikeList>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryLikedVideos(ApiUrls.QUERY_LIKE_VIDEO_URL, request);
        LoadingObserver<BaseBean<MyLikeList>> observer = new LoadingObserver<BaseBean<MyLikeList>>(context){
            @Override
            public void onNext(BaseBean<MyLikeList> myLikeListBaseBean) {
                super.onNext(myLikeListBaseBean);
                // The whole BaseBean is passed on without a code check, so the view sees the
                // server code and message itself.
                view.onLikeList(myLikeListBaseBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // After the base observer handles the error, the view gets a bare onLikeError
                // without the throwable.
                view.onLikeError();
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        // Requests are cleared before the context is dropped.
        context = null;
    }
}
