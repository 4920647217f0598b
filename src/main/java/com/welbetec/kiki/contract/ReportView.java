/*
 * Signals a start, then delivers the loaded list of ReportBean entries.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.ReportBean;

import java.util.ArrayList;

public interface ReportView {

	public void onReportStart();
	public void onReportLoaded(ArrayList<ReportBean> result);
}
