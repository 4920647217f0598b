/*
 * Fetches one page of recommended videos for the current user and a given scene value, then hands
 * the raw response to a RecommendVideoView. The request runs on a new thread. The LoadingObserver
 * delivers results on the main thread and is registered for disposal in onDestroy.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.util.Log;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.RecommendVideoListBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.contract.RecommendVideoView;
import com.welbetec.kiki.request.RecommendVideoListRequest;
import com.welbetec.kiki.util.UserPrefs;

public class RecommendVideoPresenter extends BasePresenter {

    private Context context;
    private RecommendVideoView view;

    public RecommendVideoPresenter(Context context, RecommendVideoView view) {
        this.context = context;
        this.view = view;
    }

    public void loadRecommendVideos(int pageNum, int pageSize, Integer scence) {
        // pageNum, pageSize and scence go into the request exactly as given; the user id is read
        // from UserPrefs through the context.
        RecommendVideoListRequest request = new RecommendVideoListRequest(UserPrefs.getUserId(context),
                pageNum, pageSize, scence);
        io.reactivex.Observable<BaseBean<RecommendVideoListBean>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryRecommendVideos(ApiUrls.QUERY_RECOMMENT_DYNAMIC_PATH, request);
        LoadingObserver observer = new LoadingObserver(context, false) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<RecommendVideoListBean> baseBean) {
                super.onNext(baseBean);
                // The response code is not checked here. The whole BaseBean, success or failure,
                // goes to onRecommendLoaded, so the view must inspect the code itself.
                view.onRecommendLoaded(baseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("加载失败0...", "!!!!");
                view.onRecommendStart();
                super.onError(throwable);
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
}
