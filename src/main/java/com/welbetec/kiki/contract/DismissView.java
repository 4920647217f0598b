/*
 * Parameterless callback invoked when something has been dismissed by the user.
 */
package com.welbetec.kiki.contract;

public interface DismissView {
	public void onDismiss();
}
