/*
 * Receives the wrapped SearchUserInfo result of a search for users.
 */
package com.welbetec.kiki.contract;

import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.SearchUserInfo;

public interface SearchUserView {
    public void onSearchResult(BaseBean<SearchUserInfo> bean);
}
