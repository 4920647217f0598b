/*
 * Single callback delivering the RegisterInfo once registration is done.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.RegisterInfo;

public interface RegisterResultView {

	public void onRegisterDone(RegisterInfo bean);
}
