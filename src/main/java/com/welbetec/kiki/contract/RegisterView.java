/*
 * Signals that registration started, then delivers the resulting RegisterInfo bean.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.RegisterInfo;

public interface RegisterView {

	public void onRegisterStart();
	public void onRegisterResult(RegisterInfo bean);
}
