/*
 * Parameterless callback onStart2, signalling that an operation has started.
 */
package com.welbetec.kiki.contract;

public interface SimpleStartView {
	
	public void onStart2();
}
