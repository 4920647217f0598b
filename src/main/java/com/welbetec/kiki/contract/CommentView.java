/*
 * Callback handed the DynamicCommentModel of a comment that was posted.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.DynamicCommentModel;

public interface CommentView {

	public void onCommentPosted(DynamicCommentModel bean);
}
