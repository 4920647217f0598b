package com.welbetec.kiki.contract;

import com.welbetec.kiki.request.CommentRequest;

/**
 * After a post the request, source and new comment id are passed back; after a delete, the
 * deleted row's position.
 */
public interface CommentSubmitView {

	void onCommentSubmitted(CommentRequest request,String source,Integer position);
	void onCommentDeleted(int position);
}
