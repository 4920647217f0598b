/*
 * Delivers RegisterInfo after a successful registration, and a third-party outcome with success
 * flag, method name, platform and bean.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseThirdbean;
import com.welbetec.kiki.bean.RegisterInfo;

public interface ThirdPartyRegisterView {

	public void onRegisterSuccess(RegisterInfo result);
	public void onThirdPartyResult(boolean bln, String thirdPartymethod, int platForm, BaseThirdbean bean);
}
