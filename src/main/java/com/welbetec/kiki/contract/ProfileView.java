/*
 * Callback receiving the ProfileUserInfo once a profile has finished loading.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.ProfileUserInfo;

public interface ProfileView {

	public void onProfileLoaded(ProfileUserInfo bean);
}
