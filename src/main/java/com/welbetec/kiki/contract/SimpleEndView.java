/*
 * Parameterless callback signalling the end of some operation.
 */
package com.welbetec.kiki.contract;

public interface SimpleEndView {
	public void onEnd();
}
