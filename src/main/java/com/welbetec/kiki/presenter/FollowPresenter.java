/*
 * Follows and unfollows users through the server for a FollowView, and sends a params-based follow
 * request. follow picks an endpoint from type and sends the target id with the logged-in user's
 * id. On success it posts a FollowEvent2 over EventBus before calling onFollowChanged. followUsers
 * sends string params as a map and forwards the result to onFollowResult. Both requests run on the
 * io scheduler, deliver on the Android main thread and register their observer so that onDestroy
 * can clear them.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.event.FollowEvent2;
import com.welbetec.kiki.contract.FollowView;
import com.welbetec.kiki.request.FollowRequest;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 关注P层
 */

public class FollowPresenter extends BasePresenter {
    /**
     * Used for the user id, the LoadingObserver and toasts; onDestroy sets it to null, so requests
     * started after destroy have no context.
     */
    private Context context;
    private FollowView view;
    public FollowPresenter(Context context, FollowView view){
        this.context = context;
        this.view = view;
    }

    /**
     * type == 1，关注，type == 2,取消关注
     */
    public void follow(int type, Integer followedId, int position){
        // The follower is the logged-in user read from UserPrefs, not a parameter.
        FollowRequest followRequest = new FollowRequest(followedId, UserPrefs.getUserId(context));
        Observable<BaseBean<AddCancelFollowBean>> observable;
        String fullUrl = "";
        // type 1 uses the insert path and type 2 uses DELETE_FOLLOW_URL; e.g. follow(2, 42, 3)
        // sends the cancel-follow request for user 42 and reports position 3 back on success.
        if(type == 1){
            fullUrl = "user/app-user/insertFollw";
        }
        else if (type == 2){
            fullUrl = ApiUrls.DELETE_FOLLOW_URL;
        }
        observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .addCancelFollow(fullUrl, followRequest);
        LoadingObserver<BaseBean<AddCancelFollowBean>> observer = new LoadingObserver<BaseBean<AddCancelFollowBean>>(context){
            @Override
            public void onNext(BaseBean<AddCancelFollowBean> baseBean) {
                super.onNext(baseBean);
                // Success is a code equal to AppConstants.defaultState; any other code shows the
                // server message in a toast instead.
                if(baseBean.code == AppConstants.defaultState) {
                    if(type == 1) {
                        // The event's second value is 1 after type 1 and 2 after any other
                        // successful type, and the event is posted before the view call.
                        EventBus.getDefault().post(new FollowEvent2(1, 1));
                    }
                    else {
                        EventBus.getDefault().post(new FollowEvent2(1, 2));
                    }
                    // type and position come back to the view unchanged, together with the
                    // response data.
                    view.onFollowChanged(type, position, baseBean.data);
                }
                else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }
        };
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // brings onNext back to it, where the view, toast and EventBus calls happen.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cleared first, then the context is dropped; the view reference is
        // kept.
        clearDisposables();
        context = null;
    }

    /**
     * Params become a map through CommonUtils.toMap and go out through
     * ApiService.redisMatchingGameRecord, which returns the same follow result type.
     */
    public void followUsers(String... params){
        Observable<BaseBean<AddCancelFollowBean>> observable =
                HttpManager.getInstance().createService(ApiService.class)
        .redisMatchingGameRecord(CommonUtils.toMap(params));
        LoadingObserver<BaseBean<AddCancelFollowBean>> observer = new LoadingObserver<BaseBean<AddCancelFollowBean>>(context){
            @Override
            public void onNext(BaseBean<AddCancelFollowBean> addCancelFollowBeanBaseBean) {
                super.onNext(addCancelFollowBeanBaseBean);
                // Only a null bean is filtered out; the response code is not checked, so the data
                // reaches onFollowResult whatever the code.
                if(addCancelFollowBeanBaseBean != null)
                view.onFollowResult(addCancelFollowBeanBaseBean.data);
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }
}
