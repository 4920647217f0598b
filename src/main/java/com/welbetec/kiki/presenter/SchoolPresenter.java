/*
 * Fetches the list of school names from the server and passes it to a SchoolView. The endpoint
 * path is written inline rather than taken from ApiUrls. The call runs on a new thread and is
 * observed on the main thread. A success code hands t.data to the view, and any other code toasts
 * the server's message. onDestroy clears the registered observer and drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.Schoolbean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.SchoolView;
import com.welbetec.kiki.util.ToastUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchoolPresenter extends BasePresenter {
    private SchoolView listener;
    private Context context;

    public SchoolPresenter(Context context, SchoolView listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadSchoolNames() {
        Observable<BaseBean<List<Schoolbean>>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .querySchools("user/app-user/querySchoolName");
        LoadingObserver result = new LoadingObserver<BaseBean<List<Schoolbean>>>(context) {
            @Override
            public void onNext(BaseBean<List<Schoolbean>> t) {
                super.onNext(t);
                // Only the success code reaches the view, and t.data is passed on as received with
                // no null or empty check.
                if (t.code == AppConstants.defaultState) {
                    listener.onSchoolsLoaded(t.data);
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
