/*
 * Groups three interfaces not related by inheritance: FollowCountView takes follow, fan and like
 * counts, each tagged with an int type; FollowView adds follow-state, hi-state and error callbacks
 * to LoadView; Presenter sends hi messages and loads the follow state between a user and a target.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.contract.LoadView;
import com.welbetec.kiki.request.HiStateRequest;

/**
 * 关注、私信和粉丝合约
 */
public class FollowContract {
    // 关注，粉丝，喜欢数据接口
    public interface FollowCountView {
        void onFollowCount(int type, int count);
        void onFansCount(int type,int count);
        void onLikeCount(int type,int count);
    }
    // 私信、关注状态等数据接口
    public interface FollowView extends LoadView {
        void onFollowStateLoaded(FollowStateBean bean);
        // 私信
        void onHiStateLoaded(HiStateRequest bean);
        void onError(String msg);
    }

    public interface Presenter {
        void sendHi(int type, int targetId);
        void sendHiReply(int type, int targetId);
        void loadFollowState(int userId, int targetId);
    }
}
