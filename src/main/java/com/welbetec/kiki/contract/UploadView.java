/*
 * Upload callbacks: a fresh video signature, a finished avatar upload, the start of an upload, and
 * a failure message.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.UploadAvatorInfo;
import com.welbetec.kiki.bean.VideoSignInfo;

public interface UploadView {

	/**视频上传重新获取签名**/
	public void onVideoSignLoaded(VideoSignInfo bean);
	/**上传头像成功**/
	public void onAvatorUploaded(UploadAvatorInfo bean);
	/**开始上传**/
	public void onUploadStart();
	/**上传失败**/
	public void onUploadFailed(String msg);
}
