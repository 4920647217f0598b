/*
 * Callbacks for the user center: its profile data, the share list, a map of named integer counts,
 * and an error message whenever an interface call fails.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.Sharebean;
import com.welbetec.kiki.bean.UserCenterInfo;

import java.util.ArrayList;
import java.util.Map;

public interface UserCenterView {

	/** 个人中心数据加载成功*/
	public void onUserCenterLoaded(UserCenterInfo bean);
	/** 分享列表加载成功*/
	public void onShareListLoaded(ArrayList<Sharebean> beans);
	/**接口调用失败**/
	public void onUserCenterError(String msg);
	public void onCountsLoaded(Map<String, Integer> map);
	
}
