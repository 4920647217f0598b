/*
 * Single callback delivering a String result, named path by its parameter.
 */
package com.welbetec.kiki.contract;

public interface StringView {
	public void onStringResult(String path);
}
