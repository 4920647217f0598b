/*
 * Parameterless callback signalling that some operation is now done.
 */
package com.welbetec.kiki.contract;

public interface SimpleDoneView {

	public void onDone();
}
