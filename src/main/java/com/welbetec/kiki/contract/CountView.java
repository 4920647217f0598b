/*
 * Two callbacks reporting a count after it went up or down.
 */
package com.welbetec.kiki.contract;

public interface CountView {

	public void onCountIncreased(int count);
	public void onCountDecreased(int count);
}
