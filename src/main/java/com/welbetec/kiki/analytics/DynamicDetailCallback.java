package com.welbetec.kiki.analytics;

import com.welbetec.kiki.bean.DynamicDetaisModel;

public interface DynamicDetailCallback {
    /**
     * A single detail model arrives here, even though the parameter is named list.
     */
    void onDetailLoaded(DynamicDetaisModel list);
    void onDynamicDeleted();
    void onCommentCount(int commentCount);
    void onLikeChanged(boolean isLike);
    void onPageChanged(int position);
}
