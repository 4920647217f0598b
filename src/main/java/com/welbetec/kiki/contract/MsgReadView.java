/*
 * Single callback that receives a MsgReadBean result when it is ready.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.MsgReadBean;

public interface MsgReadView {

	public void onMsgRead(MsgReadBean bean);
}
