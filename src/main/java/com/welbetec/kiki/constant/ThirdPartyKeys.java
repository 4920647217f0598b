/*
 * Collects the app keys, ids and secrets used to register with outside services, plus action
 * strings in ActionKeys and bundle key names in BundleKeys. The top-level strings are compile-time
 * constants, so each class that reads them gets its own copy and must be recompiled when one
 * changes.
 */
package com.welbetec.kiki.constant;

public class ThirdPartyKeys {

    public static final String appKeyOne = "YOUR_APP_KEY_ONE";

    public static final String appIdOne = "YOUR_APP_ID_ONE";
    public static final String appSecretOne = "YOUR_APP_SECRET_ONE";

    public static final String appIdTwo = "YOUR_APP_ID_TWO";
    public static final String appIdThree = "YOUR_APP_ID_THREE";
    public static final String appSecretTwo = "YOUR_APP_SECRET_TWO";
    public static final String appKeyTwo = "YOUR_APP_KEY_TWO";
    public static final String appSecretThree = "YOUR_APP_SECRET_THREE";

    public static final String appSecretFour = "YOUR_APP_SECRET_FOUR";

    /**
     * dislikeDynamicAction and likeDynamicAction are distinct strings, so an exact match tells a
     * like from an unlike.
     */
    public static class ActionKeys {
        public static final String gotoProfileAction = "goto_profile";
        public static final String gotoPlayFragmentAction = "goto_playfragment";
        //取消点赞
        public static final String dislikeDynamicAction = "dis_like_dynamic";
        //点赞
        public static final String likeDynamicAction = "like_dynamic";
        public static final String playVideoAction = "play_video";
    }

    /**
     * The first eleven fields are not final: they can be reassigned at run time, are not inlined
     * into callers and cannot serve as switch case labels. The fields from titleKey on are
     * constants.
     */
    public static class BundleKeys {
        public static String labelIdKey = "labelId";
        public static String labelInfoKey = "label_info";
        public static String myUserIdKey = "myUserId";
        public static String genderKey = "gender";
        public static String userIdKey = "userId";
        public static String coverUrlKey = "coverUrl";
        public static String videoUrlKey = "videoUrl";
        public static String thumbnailKey = "thumbnail";
        public static String typeKey = "type";
        public static String questionsIdKey = "questionsId";
        public static String pageKey = "page";

        public static final String titleKey = "title";
        public static final String notifyModelKey = "notify_model";
        public static final String dataTypeKey = "data_type";
        public static final String qaModelKey = "qa_model";
        public static final String commentModelKey = "comment_model";
        public static final String dynamicIdKey = "dynamic_id";
        public static final String loadMoreKey = "load_more";
        public static final String listDataKey = "list_data";
        public static final String indexKey = "index";
        public static final String shareContentKey = "share_content";
        public static final String likeUserKey = "like_user";
        public static final String ppVideoKey = "pp_video";
    }
}
