package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.VideoCommentBean;

/**
 * Delivers the loaded video comments and a separate comment count.
 */
public interface VideoCommentView {
	void onVideoCommentLoaded(VideoCommentBean result);
	void onCommentCount(int count);
}
