/*
 * Generic parameterless callback for a single simple event.
 */
package com.welbetec.kiki.contract;

public interface SimpleView {

	public void onSimpleEvent();
}
