/*
 * Fetches the label list from the server and hands it to a LabelView. The request runs on a new
 * thread and its result is observed on the main thread. A success code passes the list through,
 * and any other code shows the server's message as a toast. The observer is registered with the
 * base presenter so onDestroy can clear it, and onDestroy also drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.LabelView;
import com.welbetec.kiki.util.ToastUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LabelPresenter extends BasePresenter {
    private LabelView listener;
    private Context context;

    public LabelPresenter(Context context, LabelView listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadLabels() {
        Observable<BaseBean<ArrayList<LabelInfo>>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryLabelList(ApiUrls.QUERY_LABEL_LIST_URL);
        LoadingObserver result = new LoadingObserver<BaseBean<ArrayList<LabelInfo>>>(context) {
            @Override
            public void onNext(BaseBean<ArrayList<LabelInfo>> t) {
                super.onNext(t);
                // Only a success code reaches the listener, so the view never gets data from a
                // failed reply; t.data is passed on without any null or empty check.
                if (t.code == AppConstants.defaultState) {
                    listener.onLabelsLoaded(t.data);
                } else {
                    ToastUtils.postShort(context, t.message);
                }
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        // Registering the observer is what lets onDestroy's clearDisposables reach this request.
        addDisposable(result);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
