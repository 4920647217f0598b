/*
 * Callback that receives the loaded list of Schoolbean entries at once.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.Schoolbean;

import java.util.List;

public interface SchoolView {

	public void onSchoolsLoaded(List<Schoolbean> result);
}
