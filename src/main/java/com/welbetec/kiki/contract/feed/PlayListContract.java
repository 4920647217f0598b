/*
 * Declares a video play list screen's view callbacks for follow state, the loaded list, likes and
 * deletion, plus actions taking user, author and dynamic ids.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.contract.LoadView;

public class PlayListContract {
    public interface PlayListView extends LoadView {
        void onFollowStateChanged(int state);
        void onFollowStateResult(FollowStateBean result);
        void onVideoListLoaded(PlayVideoListBean playVideoListBean);
        void onLike(int position);
        void onDislike();
        void onDynamicDeleted();
    }

    public interface PlayListActions {
        void loadVideoPlayList(int videoId, int userId);
        void loadChatState(int myId, int targetId);
        /**
         * likeDynamic carries an index that cancelLikeDynamic lacks, just as the view's onLike
         * takes a position while onDislike takes none.
         */
        void likeDynamic(int userId, int dynamicId, int likeType, int index);
        void cancelLikeDynamic(int userId, int dynamicId, int likeType);
        void followUser(int userId, int authorId);
        void deleteDynamic(int dynamicId, int userId);
        void addShareCount(int dynamicId, int userId);
    }
}
