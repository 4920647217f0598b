/*
 * Loads the Q&A list through ApiManager and reports progress to the QaView given to the paging
 * base class.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.QAbean;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.contract.feed.QaContract;

import java.util.List;

public class QAListPresenter extends BasePagingPresenter<QaContract.QaView> implements QaContract.QaActions {

    public QAListPresenter(QaContract.QaView qaView) {
        super(qaView);
    }

    @Override
    public void loadQaList(String... params) {
        // onLoadStart is sent before the request is made. The callback then routes a list to
        // onQaList, a failure code and message to onLoadError, and completion to onLoadEnd.
        view.onLoadStart();
        // The disposable returned by getQaList is registered with the base presenter.
        addDisposable(ApiManager.getInstance().getQaList(new ResultCallback<List<QAbean>>() {
            @Override
            public void onSuccess(List<QAbean> qAbeans) {
                view.onQaList(qAbeans);
            }

            @Override
            public void onFailure(int code, String message) {
                view.onLoadError(code, message);
            }

            @Override
            public void onComplete() {
                view.onLoadEnd();
            }
        }));
    }

}
