/*
 * Receives the wrapped MyLikeList response, or an error signal without details.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.MyLikeList;

public interface MyLikeView {

	public void onLikeList(BaseBean<MyLikeList> bean);
	
	public void onLikeError();
}
