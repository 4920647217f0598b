/*
 * Receives the FollowStateBean once a follow state has been loaded.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.FollowStateBean;

public interface FollowStateView {
	public void onFollowStateLoaded(FollowStateBean bean);
}
