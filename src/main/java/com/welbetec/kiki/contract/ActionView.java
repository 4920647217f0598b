/*
 * Callback a view implements to learn that an action happened.
 */
package com.welbetec.kiki.contract;

public interface ActionView {

	public void onAction();
}
