package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.VideoCommentBean;

/**
 * Delivers the loaded video comments and the position of a deleted comment.
 */
public interface VideoCommentView {
	void onVideoCommentLoaded(VideoCommentBean result);
	void onCommentDeleted(int position);
}
