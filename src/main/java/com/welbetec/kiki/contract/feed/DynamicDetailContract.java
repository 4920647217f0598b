/*
 * Extends the video contract for a dynamic detail screen, so its view also receives onVideoLoaded
 * and its actions also offer loadVideo; loadDetailPages takes params and pages as arrays rather
 * than varargs.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.DynamicDetaisModel;

import java.util.List;

/**
 * 动态详情合约
 */
public class DynamicDetailContract {
    public interface DynamicDetailView extends VideoContract.VideoView {
        void onDynamicLoaded(DynamicDetaisModel model);
        void showDynamics(List<DynamicDetaisModel> lists);
        void onFollowResult(AddCancelFollowBean result);
        void showEmptyView();
    }

    public interface DynamicDetailActions extends VideoContract.VideoActions {
        void loadDetail(String... params);
        void loadDetails(String... params);
        void loadDetailPages(String[] params, Integer[] pages);
    }
}
