/*
 * Loads a page of the current user's fans or follows and passes it to a RelationshipView, tagged
 * with the relation type so the view can tell which list the page belongs to. The call runs on a
 * new thread and results arrive on the main thread. The observer is registered so that onDestroy
 * can dispose it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ReleationShipListBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.contract.RelationshipView;
import com.welbetec.kiki.request.ReleationShipListRequest;
import com.welbetec.kiki.util.UserPrefs;

public class RelationShipPresenter extends BasePresenter {

    private Context context;
    private RelationshipView view;

    public RelationShipPresenter(Context context, RelationshipView view) {
        this.context = context;
        this.view = view;
    }

    public void loadRelationShips(int relationType, int pageNum, int pageSize) {

        // The endpoint depends on relationType: 2 selects QUERY_FANS_URL and 1 selects
        // QUERY_FOLLOW_URL. Any other value keeps the initial url.
        String url = "";
        if (2 == relationType) {
            url = ApiUrls.QUERY_FANS_URL;
        }else if (1 == relationType) {
            url = ApiUrls.QUERY_FOLLOW_URL;
        }
        ReleationShipListRequest request = new ReleationShipListRequest(UserPrefs.getUserId(context),
                pageNum, pageSize);
        io.reactivex.Observable<BaseBean<ReleationShipListBean>> observable = HttpManager.getInstance().createService(ApiService.class)
                .queryRelationList(url, request);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<ReleationShipListBean> baseBean) {
                super.onNext(baseBean);
               // The whole BaseBean is passed on without checking its code, so the view decides
               // what counts as success.
               view.onRelationshipLoaded(relationType, baseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors run the base handling first, then notify the view with the same
                // relationType that was requested.
                super.onError(throwable);
                view.onRelationshipError(relationType);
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
