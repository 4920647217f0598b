/*
 * Receives a user's wrapped ProfileVideoListBean page on success, or a bare error signal on
 * failure.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ProfileVideoListBean;

public interface ProfileVideoView{
	
	/**获取个人视频ok*/
	public void onProfileVideosLoaded(BaseBean<ProfileVideoListBean> result);
	/**获取个人视频error*/
	public void onProfileVideosError();
}
