/*
 * One grid item whose horizontalOrVertical value sets both its adapter view type and its span
 * width.
 */
package com.welbetec.kiki.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RecommendVideoListInfo implements MultiItemEntity {

        public int horizontalOrVertical;

        public Integer dynamicId;

        public Integer userId;

        public String videoUrl;

        public String title;

        public String headUrl;

        public Integer commentCount;

        public String coverUrl;

        public Integer height;

        public int likeCount;

        /**
         * 年龄
         */
        public Integer age;

        /**
         * 男-M,女-F
         */
        public String gender;

        /**
         * 位置
         */
        public String address;

        /**
         * 星座
         */
        public String constellation;

        /**
         * 创建时间
         */
        public String createTime;

        /**
         * Returns 1 only when horizontalOrVertical is 2, and 2 otherwise; for example, a value of
         * 1 gives 2, and the default of 0 also gives 2.
         */
        public int getSpanSize() {
            if (horizontalOrVertical == 2) {
                return 1;
            }
            return 2;
        }

        /**
         * Maps 1 to item type 1 and every other value, including the default 0, to item type 2;
         * the adapter library uses this type to pick a layout.
         */
        @Override
        public int getItemType() {
            if (horizontalOrVertical == 1){
                return 1;
            } else {
                return 2;
            }
        }
    }
