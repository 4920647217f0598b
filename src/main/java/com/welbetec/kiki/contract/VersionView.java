/*
 * Single callback delivering the VersionInfo once it has been loaded.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.VersionInfo;

public interface VersionView {

	public void onVersionLoaded(VersionInfo result);
}
