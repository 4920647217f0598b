/*
 * Receives the wrapped black-list response, or an error signal carrying no details.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.BlackListBean;

public interface BlackListView {

	public void onBlackListLoaded(BaseBean<BlackListBean> bean);
	public void onBlackListError();
}
