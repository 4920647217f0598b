/*
 * Asks the server to delete one hi video by id and reports the outcome. The request carries only
 * the video id, with no user id, and is posted to ApiUrls.UPDATE_HI_VIDEO_URL. A success code
 * calls SimpleDoneView.onDone, and any other code shows the server message as a toast. The
 * observer is tracked so onDestroy can cancel it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import io.reactivex.Observable;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.SimpleDoneView;
import com.welbetec.kiki.request.DeleteHiVideoRequest;
import com.welbetec.kiki.util.ToastUtils;

public class DeleteHiVideoPresenter extends BasePresenter {
    private Context context;
    private SimpleDoneView callback;

    public DeleteHiVideoPresenter(Context context, SimpleDoneView callback) {
        this.context = context;
        this.callback = callback;
    }

    public void deleteHiVideo(int hiVideoId) {
        // The request is built from the id alone, so the context is needed only by the observer
        // and the toast.
        DeleteHiVideoRequest request = new DeleteHiVideoRequest(hiVideoId);
        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).deleteHiVideo(ApiUrls.UPDATE_HI_VIDEO_URL, request);
        LoadingObserver observer = new LoadingObserver(context) {
            @Override
            public void onNext(Object result) {
                handleResult((BaseBean) result);
            }

            public void handleResult(BaseBean bean) {
                super.onNext(bean);
                // Success and failure are exclusive here: the view hears only success, and the
                // user sees a message only on failure.
                if (bean.code == AppConstants.defaultState) {
                    callback.onDone();
                } else {
                    ToastUtils.postShort(DeleteHiVideoPresenter.this.context, bean.message);
                }
            }
        };
        // The request runs on a new thread, and the result is handled on the main thread, where
        // the callback and toast are used.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the context is released.
        clearDisposables();
        context = null;
    }
}
