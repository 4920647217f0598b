/*
 * Follow callbacks: a plain result, or a change tagged with type and list position.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.AddCancelFollowBean;

public interface FollowView {

	public void onFollowResult(AddCancelFollowBean bean);
	
	public void onFollowChanged(int type,int position,AddCancelFollowBean data);
}
