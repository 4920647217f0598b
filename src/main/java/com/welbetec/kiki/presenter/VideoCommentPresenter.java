/*
 * Loads, deletes, likes and unlikes comments on a video dynamic for a VideoCommentView. Each
 * method posts a request on a new thread, handles the reply on the main thread, and registers its
 * observer so that onDestroy can cancel it. Success means a response code equal to
 * AppConstants.defaultState. Loading and deleting report through the view. Liking and unliking
 * instead change likeState and likeCount on the comment model and restyle the star icon and count
 * text found in the given item view. Non-success codes show the server message as a toast.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.VideoCommentBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.VideoCommentView;
import com.welbetec.kiki.request.CommentStarRequest;
import com.welbetec.kiki.request.DeleteCommentRequest;
import com.welbetec.kiki.request.VideoCommentRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoCommentPresenter extends BasePresenter {

    private Context context;
    private VideoCommentView view;

    public VideoCommentPresenter(Context context, VideoCommentView view) {
        this.context = context;
        this.view = view;
    }

    public void loadVideoComments(int dynamicId, int pageNum, int pageSize) {
        // The viewer's user id is included alongside the dynamic id and the paging values.
        VideoCommentRequest request = new VideoCommentRequest(dynamicId, pageNum, pageSize, UserPrefs.getUserId(context));

        Observable<BaseBean<VideoCommentBean>> observable = HttpManager.getInstance().createService(ApiService.class).queryVideoComments("user/app-dynamic/queryComment", request);

        LoadingObserver observer = new LoadingObserver<BaseBean<VideoCommentBean>>(context) {

            @Override
            public void onNext(BaseBean<VideoCommentBean> result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    // Only the payload is passed on, and only on success. Any other code becomes a
                    // toast, and the view gets no callback.
                    view.onVideoCommentLoaded(result.data);
                } else {
                    ToastUtils.postShort(context, result.message);
                }
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    /**
     * Uses the same endpoint and request as CommentPresenter's delete. position is returned to the
     * view on success, and the server message is shown as a toast either way.
     */
    public void deleteVideoComment(int commentId, int dynamicId, final int position) {
        DeleteCommentRequest request = new DeleteCommentRequest(commentId, dynamicId);

        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).deleteComment("user/app-dynamic/updateCommentState", request);

        LoadingObserver observer = new LoadingObserver<BaseBean>(context) {

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    view.onCommentDeleted(position);
                }
                ToastUtils.postShort(context, result.message);
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    public void likeVideoComment(final DynamicCommentModel comment, final Integer dynamicId, final View itemView) {
        // The liker is the stored user, and the receiver is the comment's own userId.
        CommentStarRequest request = new CommentStarRequest(comment.talkCommentId, UserPrefs.getUserId(context), comment.userId, dynamicId);

        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).postCommentLike("user/app-dynamic/insertCommentLike", request);

        // The second argument is false, as in the other like calls. There is no onError override,
        // so a transport failure leaves the row unchanged.
        LoadingObserver observer = new LoadingObserver<BaseBean>(context, false) {

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    // The views are looked up by id inside itemView, so itemView must be the row
                    // layout that contains iv_star and tv_star_num.
                    ImageView ic_like = (ImageView) itemView.findViewById(R.id.iv_star);
                    TextView tv_like = (TextView) itemView.findViewById(R.id.tv_star_num);

                    // The model is changed as well as the views. For example, likeState becomes 1
                    // and a count of 4 becomes 5, which is then shown as the text 5.
                    comment.likeState = 1;
                    comment.likeCount = comment.likeCount + 1;

                    tv_like.setText(comment.likeCount + "");
                    ic_like.setImageResource(R.drawable.icon_awesome_h);
                    tv_like.setTextColor(ContextCompat.getColor(context, R.color.color_FE3C6E));
                } else {
                    ToastUtils.postShort(context, result.message);
                }
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    public void unlikeVideoComment(final DynamicCommentModel comment, final Integer dynamicId, final View itemView) {
        // No receiver id is sent when a like is removed.
        CommentStarRequest request = new CommentStarRequest(comment.talkCommentId, UserPrefs.getUserId(context), null, dynamicId);

        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).postCommentLike("user/app-dynamic/delCommentLike", request);

        LoadingObserver observer = new LoadingObserver<BaseBean>(context, false) {

            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    ImageView ic_like = (ImageView) itemView.findViewById(R.id.iv_star);
                    TextView tv_like = (TextView) itemView.findViewById(R.id.tv_star_num);

                    comment.likeState = 0;
                    comment.likeCount = comment.likeCount - 1;
                    // The decrement is clamped at zero: a count of 0 drops to -1 and is reset to
                    // 0, so the text never shows a negative number.
                    if (comment.likeCount < 0) {
                        comment.likeCount = 0;
                    }

                    tv_like.setText(comment.likeCount + "");
                    // The icon and text colour go back to the not-liked look, mirroring the liked
                    // styling in likeVideoComment.
                    ic_like.setImageResource(R.drawable.icon_awesome);
                    tv_like.setTextColor(ContextCompat.getColor(context, R.color.color_C9C9C9));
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
        // Cancels the pending calls. Because context then becomes null, no method here should run
        // afterward.
        clearDisposables();
        context = null;
    }

}
