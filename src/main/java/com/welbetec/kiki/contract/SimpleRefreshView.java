/*
 * Parameterless callback signalling that the implementer should refresh its content.
 */
package com.welbetec.kiki.contract;

public interface SimpleRefreshView {
	
	public void onRefresh();
}
