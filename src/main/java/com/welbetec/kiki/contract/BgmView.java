/*
 * Receives the wrapped TCBGMBean result, or a parameterless error signal instead.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.TCBGMBean;

public interface BgmView {

	public void onBgmLoaded(BaseBean<TCBGMBean> result);
	public void onBgmError();
}
