/*
 * Likes and unlikes a single comment and tells a PageView which list position changed. Both calls
 * build a CommentStarRequest with the current user id from UserPrefs, post it to a fixed path on a
 * new thread, and handle the reply on the main thread. A success code (AppConstants.defaultState)
 * triggers onCommentLiked or onCommentUnliked with the caller's position. Any other code only
 * shows the server message as a toast, so the view is left as it was. Observers are registered for
 * cancellation in onDestroy.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.PageView;
import com.welbetec.kiki.request.CommentStarRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CommentStarPresenter extends BasePresenter {

    private Context context;

    private PageView view;

    public CommentStarPresenter(Context context, PageView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The receiver id goes into the request. position is not sent; it only travels back to the
     * view on success.
     */
    public void likeComment(Integer commentId, Integer receiverId, final Integer dynamicId, final int position) {
        CommentStarRequest request = new CommentStarRequest(commentId, UserPrefs.getUserId(context), receiverId, dynamicId);

        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).postCommentLike("user/app-dynamic/insertCommentLike", request);

        // Built with a second argument of false, unlike the list calls. onError is not overridden,
        // so on a transport error this subclass adds nothing.
        LoadingObserver observer = new LoadingObserver<BaseBean>(context, false) {

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    view.onCommentLiked(position);
                } else {
                    ToastUtils.postShort(context, result.message);
                }
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    public void unlikeComment(Integer commentId, final Integer dynamicId, final int position) {
        // Unliking sends null where likeComment sends the receiver id, and the endpoint path is
        // what tells the two actions apart.
        CommentStarRequest request = new CommentStarRequest(commentId, UserPrefs.getUserId(context), null, dynamicId);

        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).postCommentLike("user/app-dynamic/delCommentLike", request);

        LoadingObserver observer = new LoadingObserver<BaseBean>(context, false) {

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    view.onCommentUnliked(position);
                } else {
                    ToastUtils.postShort(context, result.message);
                }
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Cancels pending like and unlike calls. Because context then becomes null, no further
        // call should be made.
        clearDisposables();
        context = null;
    }
}
