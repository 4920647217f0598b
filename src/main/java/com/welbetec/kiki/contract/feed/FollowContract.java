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
        /**
         * Each count callback carries the type it was requested with, so one view can tell several
         * requests apart.
         */
        void onFollowCount(int type, int count);
        void onFansCount(int type,int count);
        void onLikeCount(int type,int count);
    }
    // 私信、关注状态等数据接口
    public interface FollowView extends LoadView {
        void onFollowState(FollowStateBean bean);
        // 私信
        void onHiState(HiStateRequest bean);
        void onMessage(String msg);
        /**
         * Passes back the list position the message was sent for, so the caller can update that
         * entry alone.
         */
        void onHiSent(int position);
    }
}
