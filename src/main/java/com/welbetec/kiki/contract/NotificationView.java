/*
 * Receives loaded notification data, and, once a follow action on a notification succeeds, the
 * action type, its model and the pressed View.
 */
package com.welbetec.kiki.contract;

import android.view.View;

import com.welbetec.kiki.bean.NotificationBean;
import com.welbetec.kiki.bean.NotificationModel;

public interface NotificationView {

	public void onNotificationLoaded(NotificationBean result);
	public void onNotificationAction(int type,NotificationModel data,View subscribe);

}
