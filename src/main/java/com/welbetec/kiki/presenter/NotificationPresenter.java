/*
 * Fetches interaction notifications and follows or unfollows a notification's sender, reporting
 * back through NotificationView. Each request builds an ApiService call via HttpManager,
 * subscribes on a new thread, delivers on the Android main thread through a LoadingObserver, and
 * registers that observer with addDisposable so onDestroy can clear it. Success means the response
 * code equals AppConstants.defaultState; any other code shows the server's message as a short
 * toast instead of calling the view.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.NotificationBean;
import com.welbetec.kiki.bean.NotificationModel;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.NotificationView;
import com.welbetec.kiki.request.FollowRequest;
import com.welbetec.kiki.request.InteractiveNotificationRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

public class NotificationPresenter extends BasePresenter{
	
	private NotificationView view;
	/**
	 * Used inside observer callbacks for toasts and UserPrefs; onDestroy sets it to null after
	 * clearing disposables.
	 */
	private Context context;
	
	public NotificationPresenter(Context context,NotificationView view){
		this.view = view;
		this.context = context;
	}
	
	/**
	 * Requests one page of notifications of the given type, with page and pageSize passed straight
	 * into the request; on success only result.data reaches the view.
	 */
	public void loadNotifications(int type,int page,int pageSize){
		InteractiveNotificationRequest request = new InteractiveNotificationRequest(type,page,pageSize);
		Observable<BaseBean<NotificationBean>> observable = HttpManager.getInstance().createService(ApiService.class)
				.queryNotifications(ApiUrls.QUERY_MSG_URL,request);
		LoadingObserver observer = new LoadingObserver<BaseBean<NotificationBean>>(context,true) {

			@Override
			public void onNext(BaseBean<NotificationBean> result) {
				super.onNext(result);
				if(result.code == AppConstants.defaultState){
					view.onNotificationLoaded(result.data);
				}else {
					ToastUtils.postShort(context,result.message);
				}
			}
		};
		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
		// Registering the observer lets onDestroy's clearDisposables drop it if the presenter is
		// destroyed while the request is still pending.
		addDisposable(observer);
	}

	/**
	 * Type 1 posts to the insertFollw path and type 2 to DELETE_FOLLOW_URL; the request pairs the
	 * notification sender's id with the current user's id from UserPrefs.
	 */
	public void followUser(int type,NotificationModel data,View subscribe){
		String url = "";
		FollowRequest request = new FollowRequest(data.sendUserId,
				UserPrefs.getUserId(context));
		if(type == 1){
			url = "user/app-user/insertFollw";
		}else if(type == 2){//可加else,对应下面type
			url = ApiUrls.DELETE_FOLLOW_URL;
		}
		Observable<BaseBean<AddCancelFollowBean>> collection = HttpManager.getInstance().createService(ApiService.class).addCancelFollow(url,request);
		LoadingObserver observer = new LoadingObserver<BaseBean<AddCancelFollowBean>>(context) {

			@Override
			public void onNext(BaseBean<AddCancelFollowBean> result) {
				super.onNext(result);
				if (result.code == AppConstants.defaultState) {
					// The same type, model and View passed in are handed back, so the implementer
					// can update the pressed widget for that notification.
					view.onNotificationAction(type,data,subscribe);
				}else{
					ToastUtils.postShort(context,result.message);
				}
			}
		};
		collection.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
		addDisposable(observer);
	}
	
	@Override
	public void onDestroy() {
		// Disposables are cleared before context is nulled, so a pending onNext cannot toast
		// with a null context.
		clearDisposables();
		context = null;
	}
}
