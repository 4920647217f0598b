package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.CommentListBean;

/**
 * Start signal, then the wrapped comment list response.
 */
public interface CommentListView {

	public void onCommentListStart();
	public void onCommentListLoaded(BaseBean<CommentListBean> result);
}
