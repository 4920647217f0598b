package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.CommentListBean;

/**
 * The wrapped comment list response, or a failure signal.
 */
public interface CommentListView {

	public void onCommentListFailed();
	public void onCommentListLoaded(BaseBean<CommentListBean> result);
}
