package com.welbetec.kiki.contract;

/**
 * Seven separate error callbacks, each carrying its own message string.
 */
public interface InputErrorView {
	public void onErrorA(String errorMsg);
	public void onErrorB(String errorMsg);
	public void onErrorC(String errorMsg);
	public void onErrorD(String errorMsg);
	public void onErrorE(String errorMsg);
	public void onErrorF(String errorMsg);
	public void onErrorG(String errorMsg);
}
