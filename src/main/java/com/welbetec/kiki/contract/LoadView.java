/*
 * Reports a load's start, progress and end, a path on success or a code and message on error, and
 * supplies its DialogController.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.analytics.DialogController;

public interface LoadView {
	public void onLoadProgress(int progress);
	public void onLoadStart();
	public void onLoadSuccess(String path);
	public void onLoadError(int errorCode,String errorMsg);
	public void onLoadEnd();
	public DialogController createLoadingDialog();
}
