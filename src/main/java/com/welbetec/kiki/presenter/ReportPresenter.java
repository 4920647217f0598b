/*
 * Backs a report screen: loadReports fetches the available report options for a ReportView, and
 * reportContent submits a report for the signed-in user. Each call builds its request, runs it on
 * a new thread, observes the result on the main thread, and registers the observer so onDestroy
 * can clear it. The two calls handle replies differently: loading toasts only on failure, while
 * submitting always toasts the server's message.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ReportBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.ReportView;
import com.welbetec.kiki.request.ReportRequest;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReportPresenter extends BasePresenter {
    private ReportView listener;
    private Context context;

    public ReportPresenter(Context context, ReportView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 上传举报内容
     * @param content 内容
     * @param type 内容id
     */
    public void reportContent(String content, Integer type) {
        // The request carries the user id from UserPrefs and the local time at the moment of the
        // call, formatted with DateUtils.FORMAT_DATE_TIME.
        ReportRequest reportRequest = new ReportRequest(
                UserPrefs.getUserId(context),
                type,
                content,
                DateUtils.getCurrentTime(DateUtils.FORMAT_DATE_TIME));

        Observable<BaseBean> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .report(ApiUrls.INSERT_REPORT_URL, reportRequest);
        LoadingObserver result = new LoadingObserver<BaseBean>(context) {
            @Override
            public void onNext(BaseBean t) {
                super.onNext(t);
                if (t.code == AppConstants.defaultState) {
                    listener.onReportStart();
                }
                // This toast sits outside the if, so the server's message shows on both success
                // and failure; on success it follows onReportStart.
                ToastUtils.postShort(context, t.message);
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);
    }

    public void loadReports() {
        Observable<BaseBean<ArrayList<ReportBean>>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class).queryReports(ApiUrls.QUERY_REPORT_CONFIG_URL);
        LoadingObserver result = new LoadingObserver<BaseBean<ArrayList<ReportBean>>>(context) {
            @Override
            public void onNext(BaseBean<ArrayList<ReportBean>> t) {
                super.onNext(t);
                // Options reach the view only on the success code; any other code leaves the view
                // untouched and shows the message instead.
                if (t.code == AppConstants.defaultState) {
                    listener.onReportLoaded(t.data);
                } else {
                    ToastUtils.postShort(context, t.message);
                }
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
