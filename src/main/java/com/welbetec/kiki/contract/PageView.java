package com.welbetec.kiki.contract;

/**
 * Both callbacks receive the position of the page involved.
 */
public interface PageView {

	public void onPageSelected(int position);
	public void onPageChanged(int position);
}
