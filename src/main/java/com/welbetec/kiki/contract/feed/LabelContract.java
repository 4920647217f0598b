/*
 * Pairs a label screen's view, which gets the LabelInfo, pages of videos flagged by isLoadMore and
 * a hasMore signal, with actions that load labels and videos from string params, plus loadMore and
 * refresh.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.contract.LoadView;

import java.util.List;

public class LabelContract {
    public interface LabelView extends LoadView {
        void onLabelLoaded(LabelInfo labelInfo);
        void onVideosLoaded(List<DynamicDetaisModel> lists, boolean isLoadMore);
        void onHasMore(boolean hasMore);
    }

    public interface LabelActions {
        void loadLabels(String... params);
        void loadVideos(String... params);
        void loadMore();
        void refresh();
    }
}
