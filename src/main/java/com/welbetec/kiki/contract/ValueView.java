/*
 * Delivers an Integer or Boolean value, or a parameterless error signal.
 */
package com.welbetec.kiki.contract;

public interface ValueView {

	public void onIntegerValue(Integer value);
	public void onBooleanValue(Boolean value);
	public void onValueError();
}
