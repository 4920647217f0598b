/*
 * Sends the network requests for a detail screen (danmaku, play list, comments and replies, likes,
 * follow, delete, chat state and "hi" state) and reports the results to a `DynamicDetailView`.
 * Every method follows the same path: it builds a request bean, gets an observable from the
 * `ApiService` created by `HttpManager`, subscribes on a new thread, and observes on the Android
 * main thread through a `LoadingObserver`. Its `onNext` compares the response code with
 * `AppConstants.defaultState`: on a match it calls a view callback, and otherwise it toasts the
 * server message. Each observer is passed to `addDisposable`, and `onDestroy` calls
 * `clearDisposables` and drops the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.DanmakuBean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.event.FollowEvent2;
import com.welbetec.kiki.contract.DynamicDetailView;
import com.welbetec.kiki.request.AddDynamicCommentRequest;
import com.welbetec.kiki.request.ChatRequest;
import com.welbetec.kiki.request.DanmakuRequest;
import com.welbetec.kiki.request.DeleteDynamicVideoRequest;
import com.welbetec.kiki.request.DynamicLikeRequest;
import com.welbetec.kiki.request.FollowRequest;
import com.welbetec.kiki.request.HiStateRequest;
import com.welbetec.kiki.request.VideoPlayListRequest;
import com.welbetec.kiki.util.DateUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import java.util.LinkedList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Deprecated
public class DynamicPresenter extends BasePresenter {

    /**
     * Used by every observer for toasts and by the `UserPrefs` lookups for the current user's id,
     * nickname and head URL. `onDestroy` sets it to null, so a method called after that passes a
     * null context to these calls.
     */
    private Context context;
    private DynamicDetailView view;

    public DynamicPresenter(Context context, DynamicDetailView view) {
        this.context = context;
        this.view = view;
    }

    /***
     * 详情轨迹弹幕附加
     */
    public void loadBarrages(final int dynamicId, final int barrageType) {
        // `dynamicId` is captured for the callback because the reply arrives later. The view is
        // told which dynamic the danmaku belong to, not just the list.
        DanmakuRequest bean = new DanmakuRequest(dynamicId, barrageType);
        Observable<BaseBean<LinkedList<DanmakuBean>>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryDanmaku("user/app-dynamic/queryBarrageByDynamicId", bean);
        LoadingObserver<BaseBean<LinkedList<DanmakuBean>>> observer =
                new LoadingObserver<BaseBean<LinkedList<DanmakuBean>>>(context, false) {

                    @Override
                    public void onNext(BaseBean<LinkedList<DanmakuBean>> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            view.onDanmakuLoaded(dynamicId, t.data);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        // The request runs on a fresh thread, and `onNext` is delivered on the main thread, so the
        // view and toast calls inside it touch UI from the main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // The observer is handed to `addDisposable`, and `onDestroy` later calls
        // `clearDisposables` on the same presenter.
        addDisposable(observer);
    }

    /***
     * 加载详情轨迹列表
     * @param userId
     * @param dynamicId
     * @param pageSize
     */
    public void loadDynamicDetails(int userId, int dynamicId, int pageNum, int pageSize) {
        // Sends the user id, dynamic id and page position. The caller decides which page to fetch,
        // because the presenter keeps no paging state.
        VideoPlayListRequest bean = new VideoPlayListRequest(userId, dynamicId, pageNum, pageSize);
        Observable<BaseBean<PlayVideoListBean>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryVideoPlayList("user/app-dynamic/queryDynamicDetails", bean);
        LoadingObserver<BaseBean<PlayVideoListBean>> observer =
                new LoadingObserver<BaseBean<PlayVideoListBean>>(context, false) {

                    @Override
                    public void onNext(BaseBean<PlayVideoListBean> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            view.onPlayListLoaded(t.data);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /***
     * 轨迹详情添加评论
     */
    public void addComment(int moveType, String videoText, int barrageStatus, final DynamicDetaisModel model) {
        // Builds a top-level comment from the typed text and `barrageStatus`, plus the dynamic's
        // id, cover URL and author id taken from `model`.
        AddDynamicCommentRequest bean = new AddDynamicCommentRequest(moveType, model.dynamicId, videoText,
                barrageStatus,
                model.coverUrl, model.userId);
        Observable<BaseBean<Integer>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .postDynamicComment("user/app-dynamic/insertDynamicComment", bean);
        LoadingObserver<BaseBean<Integer>> observer =
                new LoadingObserver<BaseBean<Integer>>(context) {

                    @Override
                    public void onNext(BaseBean<Integer> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            // On success the new comment is built locally instead of being
                            // reloaded. Its author fields come from `UserPrefs`, its time is the
                            // device's current time, its like count and state start at 0, and its
                            // id is the server's returned `t.data`. The view can then insert it
                            // next to `model` at once.
                            DynamicCommentModel commentModel = new DynamicCommentModel();
                            commentModel.nickname = UserPrefs.getNickname(context);
                            commentModel.userId = UserPrefs.getUserId(context);
                            commentModel.content = videoText;
                            commentModel.createTime = DateUtils.getCurrentTime(DateUtils.FORMAT_DATE_TIME);
                            commentModel.headUrl = UserPrefs.getHeadUrl(context);
                            commentModel.likeState = 0;
                            commentModel.likeCount = 0;
                            commentModel.talkCommentId = t.data;
                            commentModel.barrageStatus = barrageStatus;
                            view.onDetailCommentAdded(model, commentModel);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /***
     * 弹幕回复
     */
    public void addReply(int moveType, String videoText, final int barrageStatus, final DynamicDetaisModel model,
                         final Object object) {
        // Both parent ids start at -1, and the 8-argument reply request is used only when both end
        // up non-negative. A `DanmakuBean` supplies `commentId` and `userId`, and a
        // `DynamicCommentModel` supplies `talkCommentId` and `userId`. For example, a danmaku with
        // `commentId` 12 and `userId` 5 yields a reply to comment 12 of user 5. Any other object
        // type, or a negative id, sends a plain comment instead.
        int parentCommentId = -1;
        int parentId = -1;
        // `object` must not be null, because `getClass()` is called on it before any type check.
        Log.e("++++", "object:" + object.getClass());
        if (object instanceof DanmakuBean) {
            parentCommentId = ((DanmakuBean) object).commentId;
            parentId = ((DanmakuBean) object).userId;
        }
        if (object instanceof DynamicCommentModel) {
            parentCommentId = ((DynamicCommentModel) object).talkCommentId;
            parentId = ((DynamicCommentModel) object).userId;
        }
        AddDynamicCommentRequest bean = null;
        if (parentCommentId < 0 || parentId < 0) {
            bean = new AddDynamicCommentRequest(moveType, model.dynamicId, videoText, barrageStatus,
                    model.coverUrl, model.userId);
        } else {
            bean = new AddDynamicCommentRequest(moveType, model.dynamicId, videoText, barrageStatus,
                    model.coverUrl, model.userId, parentCommentId, parentId);
        }
        Observable<BaseBean<Integer>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .postDynamicComment("user/app-dynamic/insertDynamicComment", bean);
        LoadingObserver<BaseBean<Integer>> observer =
                new LoadingObserver<BaseBean<Integer>>(context) {

                    @Override
                    public void onNext(BaseBean<Integer> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            DynamicCommentModel commentModel = new DynamicCommentModel();
                            commentModel.nickname = UserPrefs.getNickname(context);
                            commentModel.userId = UserPrefs.getUserId(context);
                            commentModel.content = videoText;
                            commentModel.createTime = DateUtils.getCurrentTime(DateUtils.FORMAT_DATE_TIME);
                            commentModel.headUrl = UserPrefs.getHeadUrl(context);
                            commentModel.likeState = 0;
                            commentModel.likeCount = 0;
                            commentModel.talkCommentId = t.data;
                            commentModel.barrageStatus = barrageStatus;
                            // Copies the parent's user id, nickname and head URL into the new
                            // comment, so the view can show whom the reply answers. The same type
                            // test is used as when the request was built.
                            if (object instanceof DanmakuBean) {
                                commentModel.parentUserId = ((DanmakuBean) object).userId;
                                commentModel.parentNickname = ((DanmakuBean) object).nickname;
                                commentModel.parentHeadUrl = ((DanmakuBean) object).headUrl;
                            }
                            if (object instanceof DynamicCommentModel) {
                                commentModel.parentUserId = ((DynamicCommentModel) object).userId;
                                commentModel.parentNickname = ((DynamicCommentModel) object).nickname;
                                commentModel.parentHeadUrl = ((DynamicCommentModel) object).headUrl;
                            }
                            view.onDetailCommentAdded(model, commentModel);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }


    /***
     * 轨迹点赞
     * @param userId
     * @param likeAtText
     * @param likeAtIcon
     */
    public void likeDynamic(int userId, int dynamicId, int moveType, final TextView likeAtText,
                            final ImageView likeAtIcon, final DynamicDetaisModel model) {
        // Sends a like for the given dynamic. `likeAtText`, `likeAtIcon` and `model` are not part
        // of the request; they are only carried to the success branch.
        DynamicLikeRequest bean = new DynamicLikeRequest(userId, dynamicId, moveType);
        Observable<BaseBean> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .postDynamicLike("user/app-dynamic/insertDynamicLike", bean);
        LoadingObserver<BaseBean> observer =
                new LoadingObserver<BaseBean>(context, false) {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if (baseBean.code == AppConstants.defaultState) {
                            // On success the view redraws the passed views as liked, and
                            // `model.likeState` becomes 1. A failure leaves both unchanged and
                            // only toasts.
                            view.onLikeViewsBound(likeAtText, likeAtIcon);
                            model.likeState = 1;
                        } else {
                            ToastUtils.postShort(context, baseBean.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /***
     * 取消轨迹点赞
     * @param userId
     * @param likeAtText
     * @param likeAtIcon
     */
    public void unlikeDynamic(int userId, int dynamicId, int moveType, final TextView likeAtText,
                              final ImageView likeAtIcon, final DynamicDetaisModel model) {
        // Mirrors `likeDynamic` with the delete-like path. On success the views are reset and
        // `model.likeState` returns to 0.
        DynamicLikeRequest bean = new DynamicLikeRequest(userId, dynamicId, moveType);
        Observable<BaseBean> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .deleteDynamicLikeAt("user/app-dynamic/delDynamicLike", bean);
        LoadingObserver<BaseBean> observer =
                new LoadingObserver<BaseBean>(context, false) {

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if (baseBean.code == AppConstants.defaultState) {
                            view.onLikeViewsReset(likeAtText, likeAtIcon);
                            model.likeState = 0;
                        } else {
                            ToastUtils.postShort(context, baseBean.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /***
     * 轨迹动态：关注轨迹发布人
     * @param requestType
     */
    public void followUser(final int requestType, final DynamicDetaisModel model, final View v) {
        // The target user is the dynamic's author (`model.userId`), and the follower is the
        // signed-in user from `UserPrefs`.
        FollowRequest bean = new FollowRequest(model.userId, UserPrefs.getUserId(context));
        String url = "";
        // `requestType` 1 selects the follow path and 2 selects `ApiUrls.DELETE_FOLLOW_URL`. The
        // same value is passed back to the view, so the view can tell a follow from an unfollow.
        if (requestType == 1) {
            url = "user/app-user/insertFollw";
        } else if (requestType == 2) {
            url = ApiUrls.DELETE_FOLLOW_URL;
        }

        Observable<BaseBean<AddCancelFollowBean>> observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .addCancelFollow(url, bean);
        LoadingObserver<BaseBean<AddCancelFollowBean>> observer =
                new LoadingObserver<BaseBean<AddCancelFollowBean>>(context) {

                    @Override
                    public void onNext(BaseBean<AddCancelFollowBean> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            view.onDetailFollowChanged(requestType, model, v, t.data);
                            // After the view is updated, a `FollowEvent2(1, 1)` is posted on the
                            // default EventBus for either request type, so subscribers elsewhere
                            // are told that a follow state changed.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new FollowEvent2(1, 1));
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /***
     * 删除轨迹
     */
    @Deprecated
    public void deleteDynamic(Integer dynamicId) {
        // The delete request pairs the dynamic id with the signed-in user's id from `UserPrefs`.
        DeleteDynamicVideoRequest bean = new DeleteDynamicVideoRequest(dynamicId, UserPrefs.getUserId(context));
        Observable<BaseBean<Integer>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .deleteDynamicVideo("user/app-dynamic/deleteDynamic", bean);
        LoadingObserver<BaseBean<Integer>> observer =
                new LoadingObserver<BaseBean<Integer>>(context) {

                    @Override
                    public void onNext(BaseBean<Integer> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            // Success calls `view.onDetailStart()`. The server message is toasted
                            // in both branches, whereas other methods toast only on failure.
                            view.onDetailStart();
                        }
                        ToastUtils.postShort(context, t.message);
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /***
     * 轨迹详情获取聊天状态
     */
    public void loadChatState(int userId) {
        // Although the method and bean are named for chat, the request goes to
        // `ApiUrls.QUERY_FOLLOW_STATE_URL`. It carries the own id first and the target id second,
        // and only `followState` from the reply reaches the view.
        int ownId = UserPrefs.getUserId(context);
        ChatRequest bean = new ChatRequest(ownId, userId);
        Observable<BaseBean<FollowStateBean>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .sendChat(ApiUrls.QUERY_FOLLOW_STATE_URL, bean);
        LoadingObserver<BaseBean<FollowStateBean>> observer =
                new LoadingObserver<BaseBean<FollowStateBean>>(context, false) {

                    @Override
                    public void onNext(BaseBean<FollowStateBean> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            view.onDetailIndex(t.data.followState);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Disposables are cleared before the context is nulled. Observers that are still pending
        // then stop receiving results instead of running with a null context.
        clearDisposables();
        context = null;
    }

    /***
     * 查询嗨的状态
     */
    @Deprecated
    public void loadHiState(int userId, int hiType, final int operate) {
        // The third request argument is fixed at 1. `loadHiStateOther` sends 2 and reports through
        // a different view callback.
        HiStateRequest bean = new HiStateRequest(userId, hiType, 1);
        Observable<BaseBean<HiStateRequest>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .hiNumber(bean);
        LoadingObserver<BaseBean<HiStateRequest>> observer =
                new LoadingObserver<BaseBean<HiStateRequest>>(context, false) {

                    @Override
                    public void onNext(BaseBean<HiStateRequest> t) {
                        super.onNext(t);
                        // Three outcomes are handled. The success code passes the returned hi
                        // state, code 0 reports state 0 without a toast, and any other code toasts
                        // the message. `operate` is passed through unchanged, so the view knows
                        // which action asked.
                        if (t.code == AppConstants.defaultState) {
                            view.onDetailRange(t.data.getHiState(), operate);
                        } else if (t.code == 0) {
                            view.onDetailRange(0, operate);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /**
     * 查询嗨的状态（类型 2）
     */
    @Deprecated
    public void loadHiStateOther(int userId, int hiType, final int operate) {
        // Same as `loadHiState`, but it sends 2 as the third request argument and reports through
        // `onDetailRangeChanged`.
        HiStateRequest bean = new HiStateRequest(userId, hiType, 2);
        Observable<BaseBean<HiStateRequest>> observable =
                HttpManager.getInstance().createService(ApiService.class)
                        .hiNumber(bean);
        LoadingObserver<BaseBean<HiStateRequest>> observer =
                new LoadingObserver<BaseBean<HiStateRequest>>(context, false) {

                    @Override
                    public void onNext(BaseBean<HiStateRequest> t) {
                        super.onNext(t);
                        if (t.code == AppConstants.defaultState) {
                            view.onDetailRangeChanged(t.data.getHiState(), operate);
                        } else if (t.code == 0) {
                            view.onDetailRangeChanged(0, operate);
                        } else {
                            ToastUtils.postShort(context, t.message);
                        }
                    }
                };
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

}
