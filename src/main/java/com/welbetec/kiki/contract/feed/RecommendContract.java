package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.contract.LoadView;

import java.util.List;

public class RecommendContract {
    public interface RecommendView extends LoadView {
        void onRecommendList(List<DynamicDetaisModel> lists, boolean isLoadMore);
        void onHasMore(boolean hasMore);
        void onEmpty();
    }

    /**
     * RecommendPresenter uses loadMore to fetch the next page and refresh to restart at page one.
     */
    public interface RecommendActions {
        void loadRecommendList(String... params);
        void loadMore();
        void refresh();
    }
}
