/*
 * Receives the wrapped FollowVideoListBean response, or a failure signal with no details.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.FollowVideoListBean;

public interface FollowVideoView {

	public void onFollowVideosLoaded(BaseBean<FollowVideoListBean> result);
	public void onFollowVideosError();
}
