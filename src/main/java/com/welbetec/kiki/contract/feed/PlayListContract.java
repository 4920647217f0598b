package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.contract.LoadView;

public class PlayListContract {
    public interface PlayListView extends LoadView {
        /**
         * Called when no further page is available.
         */
        void onNoMore();
        void onFollowState(FollowStateBean result);
        void onPlayList(PlayVideoListBean playVideoListBean);
        void onLikeCountChanged(int type);
        void onShareCountChanged(int type);
    }

    public interface PlayListActions {
        void loadPlayListDetail(int type, int userId, int videoMsgType, int page);

        /**
         * Argument order differs from loadPlayListDetail: videoMsgType comes first, then userId,
         * then page.
         */
        void loadPlayListPage(int videoMsgType, int userId, int page);

        void loadPlayList(int userId, int type);
        void likeVideo(int type, int videoId);
        void unlikeVideo(int type, int videoId);
        void followUser(int type, int userId);
        void unfollowUser(int type, int userId);
    }
}
