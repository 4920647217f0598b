/*
 * Drives the comment list of one dynamic: loading pages, posting a comment and deleting one. Loads
 * report to a CommentListView, while submit and delete report to a CommentSubmitView. Each call
 * runs on a new thread, delivers on the main thread, and registers its observer so onDestroy can
 * cancel it. Submit and delete count a response as successful only when its code equals
 * AppConstants.defaultState, and both show the server message as a toast whatever the code.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.CommentListBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.CommentListView;
import com.welbetec.kiki.contract.CommentSubmitView;
import com.welbetec.kiki.request.CommentListRequest;
import com.welbetec.kiki.request.CommentRequest;
import com.welbetec.kiki.request.DeleteCommentRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter {

    private Context context;

    private CommentListView view;
    private CommentSubmitView actionView;

    public CommentPresenter(@NonNull Context context, @NonNull CommentListView view, @NonNull CommentSubmitView actionView) {
        this.context = context;
        this.view = view;
        this.actionView = actionView;
    }

    public void loadComments(int dynamicId, int pageNum, int pageSize) {
        // The viewer's own user id, read from UserPrefs, is sent along with the dynamic id and the
        // paging values.
        CommentListRequest request = new CommentListRequest(dynamicId, pageNum, pageSize, UserPrefs.getUserId(context));

        Observable<BaseBean<CommentListBean>> observable = HttpManager.getInstance().createService(ApiService.class).queryCommentList(ApiUrls.QUERY_COMMENT_URL, request);

        LoadingObserver observer = new LoadingObserver<BaseBean<CommentListBean>>(context) {

            @Override
            public void onNext(BaseBean<CommentListBean> result) {
                super.onNext(result);
                // Forwarded unchecked, so the view handles non-success codes.
                view.onCommentListLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onCommentListFailed();
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    /**
     * request and content are final so that the observer can hand both back unchanged, together
     * with the server's data.
     */
    public void submitComment(final CommentRequest request, final String content) {
        Observable<BaseBean<Integer>> observable = HttpManager.getInstance().createService(ApiService.class).postComment("user/app-dynamic/insertDynamicComment", request);

        LoadingObserver observer = new LoadingObserver<BaseBean<Integer>>(context) {

            @Override
            public void onNext(BaseBean<Integer> result) {
                super.onNext(result);
                // Only a success code notifies the view, and result.data, an Integer, is passed on
                // as returned.
                if (result.code == AppConstants.defaultState) {
                    actionView.onCommentSubmitted(request, content, result.data);
                }
                // Runs on success and on failure alike. There is no onError override here, so a
                // transport failure gets no view callback from this presenter.
                ToastUtils.postShort(context, result.message);
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    /**
     * position is not sent to the server; it travels through the async call untouched and comes
     * back to the view on success.
     */
    public void deleteComment(Integer commentId, Integer dynamicId, final int position) {
        DeleteCommentRequest request = new DeleteCommentRequest(commentId, dynamicId);

        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).deleteComment("user/app-dynamic/updateCommentState", request);

        // As with submit, there is no onError override, so on a transport error only
        // LoadingObserver's own handling runs.
        LoadingObserver observer = new LoadingObserver<BaseBean>(context) {

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    actionView.onCommentDeleted(position);
                }

                ToastUtils.postShort(context, result.message);
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Pending calls are cancelled first. After that, context is null, and every method here
        // reads it.
        clearDisposables();
        context = null;
    }
}
