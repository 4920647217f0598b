/*
 * Receives an AMapLocation fix, or a parameterless error when locating fails.
 */
package com.welbetec.kiki.contract;

import com.amap.api.location.AMapLocation;

public interface LocationView {

	public void onLocationLoaded(AMapLocation mapLocation);
	public void onLocationError();
	
}
