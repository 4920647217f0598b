package com.welbetec.kiki.contract;

/**
 * Both callbacks receive the list position of the comment involved.
 */
public interface PageView {

	public void onCommentLiked(int position);
	public void onCommentUnliked(int position);
}
