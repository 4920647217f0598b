/*
 * Single callback that receives the QueryPopupBean result once it has loaded.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.QueryPopupBean;

public interface PopupView {

	public void onPopupLoaded(QueryPopupBean result);
}
