/*
 * Signals that a recommend request started, then delivers the wrapped RecommendVideoListBean list.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.RecommendVideoListBean;

public interface RecommendVideoView {

	public void onRecommendStart();
	public void onRecommendLoaded(BaseBean<RecommendVideoListBean> listbean);
}
