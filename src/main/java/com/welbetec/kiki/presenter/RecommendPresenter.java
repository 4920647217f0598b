package com.welbetec.kiki.presenter;

import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.RecommendListInfo;
import com.welbetec.kiki.contract.feed.RecommendContract;
import com.welbetec.kiki.request.RecommendVideoListRequest;

public class RecommendPresenter extends BasePagingPresenter<RecommendContract.RecommendView> implements RecommendContract.RecommendActions {
    private String[] keywords;
    public RecommendPresenter(RecommendContract.RecommendView view) {
        super(view);
    }

    @Override
    public void loadRecommendList(String... params) {
        // The params are kept so that loadMore and refresh can repeat the query; params[0] must parse
        // as an int.
        keywords = params;
        RecommendVideoListRequest request = new RecommendVideoListRequest(Integer.valueOf(params[0]), pageNum, pageSize);
        addDisposable(ApiManager.getInstance().getRecommendList(listCallback, request));
    }

    @Override
    public void loadMore() {
        // Another page loads only while pageNum is below the page count from the last response;
        // otherwise hasMore is reported as false.
        if (pageNum < loadedCount) {
            hasMore = true;
            pageNum = pageNum + 1;
            loadRecommendList(keywords);
        } else {
            hasMore = false;
            view.onHasMore(hasMore());
        }
    }

    @Override
    public void refresh() {
        // Restarts at page 1 with the saved params.
        pageNum = 1;
        loadRecommendList(keywords);
    }

    ResultCallback<RecommendListInfo> listCallback = new ResultCallback<RecommendListInfo>() {
        @Override
        public void onComplete() {
            view.onLoadEnd();
            view.onHasMore(hasMore());
        }

        @Override
        public void onSuccess(RecommendListInfo list) {
            // loadedCount holds the total number of pages reported by the server.
            loadedCount = list.getPages();
            // Empty shows only when the server reports a single page with no items; otherwise page
            // 1 replaces the list and later pages are appended.
            if (list.getPages() == 1
                    && (null == list.getDynamicByRecommentModel() || list.getDynamicByRecommentModel().size() == 0)) {
                view.onEmpty();
            } else {
                view.onRecommendList(list.getDynamicByRecommentModel(), pageNum != 1);
            }
            // pageNum stays on the page just loaded (loadMore advances it), and more remain below
            // the page count.
            hasMore = pageNum < loadedCount;
        }

        @Override
        public void onFailure(int code, String msg) {
            view.onLoadEnd();
            view.onLoadError(code, msg);
            // A failure while on page 1 also shows the empty state.
            if (pageNum == 1) {
                view.onEmpty();
            }
        }
    };
}
