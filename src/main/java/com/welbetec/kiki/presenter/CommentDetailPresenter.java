/*
 * Fetches the details of one comment from the server and hands the result to a CommentView.
 * loadCommentDetail builds the request and runs it on a new thread. A LoadingObserver delivers the
 * response on the Android main thread and is registered with the base presenter, so onDestroy can
 * dispose it before clearing the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.CommentView;
import com.welbetec.kiki.request.QueryReplayCommentRequest;
import com.welbetec.kiki.util.ToastUtils;

public class CommentDetailPresenter extends BasePresenter {

    private Context context;
    private CommentView view;

    public CommentDetailPresenter(Context context, CommentView shareView) {
        this.context = context;
        this.view = shareView;
    }


    public void loadCommentDetail(Integer commentId) {
        QueryReplayCommentRequest request = new QueryReplayCommentRequest(commentId);
        io.reactivex.Observable<BaseBean<DynamicCommentModel>> observable
                = HttpManager.getInstance().createService(ApiService.class)
                .queryReplyComment("user/app-dynamic/queryCommentDetails", request);
        // The observer receives a plain Object, so onNext casts it to BaseBean and forwards it to
        // handleBean. super.onNext still runs first, so LoadingObserver's own handling happens
        // before the view is told.
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<DynamicCommentModel> baseBean) {
                super.onNext(baseBean);
                // Only a code equal to AppConstants.defaultState counts as success. Any other code
                // shows the server's message as a toast, and the view is not called.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onCommentPosted(baseBean.data);
                } else {
                    ToastUtils.postShort(context, baseBean.message);
                }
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
