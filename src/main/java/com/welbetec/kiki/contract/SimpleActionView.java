/*
 * Parameterless callback invoked once an action has completed.
 */
package com.welbetec.kiki.contract;

public interface SimpleActionView {

	public void onActionDone();
}
