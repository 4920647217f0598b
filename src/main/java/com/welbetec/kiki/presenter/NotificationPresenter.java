package com.welbetec.kiki.presenter;

import android.content.Context;
import android.view.View;

import b.a.ab;
import b.a.a.b.a_2;
import b.a.m.b_2;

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

/**
 * Presenter for the notification screen. Results with code AppConstants.defaultState go to the
 * view; any other code only shows result.message as a short toast.
 */
public class NotificationPresenter extends BasePresenter{
	
	private NotificationView view;
	private Context context;
	
	public NotificationPresenter(Context context,NotificationView view){
		this.view = view;
		this.context = context;
	}
	
	/**
	 * type, page and pageSize go into the request unchanged. This observer is the one built with
	 * true as its second argument, unlike the one in followUser.
	 */
	public void loadNotifications(int type,int page,int pageSize){
		InteractiveNotificationRequest request = new InteractiveNotificationRequest(type,page,pageSize);
		ab<BaseBean<NotificationBean>> observable = HttpManager.getInstance().createService(ApiService.class)
				.queryNotifications(ApiUrls.QUERY_MSG_URL,request);
		LoadingObserver observer = new LoadingObserver<BaseBean<NotificationBean>>(context,true) {

			@Override
			public void handleResult(BaseBean<NotificationBean> result) {
				super.handleResult(result);
				if(result.code == AppConstants.defaultState){
					view.onNotificationLoaded(result.data);
				}else {
					ToastUtils.postShort(context,result.message);
				}
			}
		};
		observable.c(b_2.d())
				.a(a_2.a())
				.d(observer);
		// Registering the observer lets clearDisposables in onDestroy drop it, so no callback
		// reaches the view after teardown.
		addDisposable(observer);
	}

	public void followUser(int type,NotificationModel data,View subscribe){
		// Only type 1 and type 2 choose a url. The same type is handed back to
		// onNotificationAction on success.
		String url = "";
		// data must not be null. Its sendUserId and the stored user id make up the request.
		FollowRequest request = new FollowRequest(data.sendUserId,
				UserPrefs.getUserId(context));
		if(type == 1){
			url = "user/app-user/insertFollw";
		}else if(type == 2){//可加else,对应下面type
			url = ApiUrls.DELETE_FOLLOW_URL;
		}
		ab<BaseBean<AddCancelFollowBean>> collection = HttpManager.getInstance().createService(ApiService.class).addCancelFollow(url,request);
		LoadingObserver observer = new LoadingObserver<BaseBean<AddCancelFollowBean>>(context) {

			@Override
			public void handleResult(BaseBean<AddCancelFollowBean> result) {
				super.handleResult(result);
				if (result.code == AppConstants.defaultState) {
					view.onNotificationAction(type,data,subscribe);
				}else{
					ToastUtils.postShort(context,result.message);
				}
			}
		};
		collection.c(b_2.d())
				.a(a_2.a())
				.d(observer);
		addDisposable(observer);
	}
	
	@Override
	public void onDestroy() {
		// Disposables are cleared before context is nulled, so a pending handleResult cannot toast
		// with a null context.
		clearDisposables();
		context = null;
	}
}
