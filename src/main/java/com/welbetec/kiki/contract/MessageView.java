/*
 * Signals a message request's start, then delivers its result as a String.
 */
package com.welbetec.kiki.contract;

public interface MessageView {

	public void onMessageStart();
	public void onMessageResult(String bean);
}
