/*
 * Reports a shielding change: the isshield flag, its ShieldingInfo and type.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.ShieldingInfo;

public interface ShieldingView {

	public void onShieldingChanged(boolean isshield, ShieldingInfo bean, int shieldingType);

}
