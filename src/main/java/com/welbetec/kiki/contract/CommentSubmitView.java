package com.welbetec.kiki.contract;

import com.welbetec.kiki.request.CommentRequest;

/**
 * On success the request, source and position are passed back; on error, an int resource.
 */
public interface CommentSubmitView {

	void onCommentSubmitted(CommentRequest request,String source,Integer position);
	void onCommentSubmitError(int resource);
}
