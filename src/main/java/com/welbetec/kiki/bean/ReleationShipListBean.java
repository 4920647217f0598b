/*
 * One page of follow or fan entries with the page and item totals; each entry carries a user's id,
 * name, avatar, chat id, constellation, gender and follow state.
 */
package com.welbetec.kiki.bean;

import java.util.List;

/**
 * A page of follows or fans.
 */
public class ReleationShipListBean {
    public int pages;
    public int total;
    public List<ReleationShipInfo> queryFollowModels;

    public static class ReleationShipInfo {
        /**
         * Integer rather than int, so a missing id stays null; unboxing it into an int then throws
         * NullPointerException.
         */
        public Integer userId;
        public String nickname;
        public String headUrl;
        /**
         * 0 none, 2 mutual.
         */
        public int followState;
        private String yunxinChatId;
        private String constellation;
        /**
         * 0 male.
         */
        private int gender;

        public String getYunxinChatId() {
            return yunxinChatId;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getGender() {
            return gender;
        }
    }
}
