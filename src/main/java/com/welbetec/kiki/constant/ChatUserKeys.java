/*
 * Holds chat type codes, two timeouts and the string keys for a chat user's profile fields. The
 * four chatType values are distinct, so one switch can cover them all. Each key string matches its
 * field name in camelCase, except userAllInfoKey, which is "user_all_info".
 */
package com.welbetec.kiki.constant;

public class ChatUserKeys {
    public static final int chatTypeP2p = 1;
    public static final int chatTypeTeam = 2;
    public static final int chatTypeSystem = 3;
    public static final int chatTypeChatroom = 4;

    //3s超时
    public static final int timeoutShortMs = 3000;
    //15s超时
    public static final int timeoutLongMs = 15000;

    //「云信」注册的id
    public static final String yunxinChatIdKey = "yunxinChatId";
    /**
     * userIdKey and the later genderKey hold the same strings as their namesakes in
     * ThirdPartyKeys.BundleKeys, so either constant reaches the same extra.
     */
    public static final String userIdKey = "userId";
    public static final String nicknameKey = "nickname";
    public static final String headUrlKey = "headUrl";
    public static final String pushChatIdKey = "pushChatId";
    public static final String setAliasSuccKey = "setAliasSucc";

    public static final String hiVideoUrlKey = "hiVideoUrl";
    public static final String hiVideoCoverKey = "hiVideoCover";
    public static final String genderKey = "gender";
    public static final String signKey = "sign";
    public static final String homeTownKey = "homeTown";
    public static final String emotionalStateKey = "emotionalState";
    public static final String occupationKey = "occupation";
    public static final String schoolKey = "school";
    public static final String addressKey = "address";
    public static final String heightKey = "height";
    public static final String makingFriendsKey = "makingFriends";
    public static final String weightKey = "weight";
    public static final String sexualOrientationKey = "sexualOrientation";
    public static final String ageKey = "age";
    public static final String distanceKey = "distance";
    public static final String constellationKey = "constellation";
    //联系人详情 全部信息
    public static final String userAllInfoKey = "user_all_info";
    //云信Account
    public static final String nimAccountKey = "nimAccount";
    public static final String nimTokenKey = "nimToken";
}
