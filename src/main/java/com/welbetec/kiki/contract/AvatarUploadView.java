/*
 * Reports an avatar upload's outcome as a done flag plus result bean.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.UploadAvatorInfo;

public interface AvatarUploadView {

	void onAvatarUploadResult(boolean done, UploadAvatorInfo bean);
}
