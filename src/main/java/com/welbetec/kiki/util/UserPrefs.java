/*
 * Persists the signed-in user's profile through Prefs under fixed keys. saveRegisterInfo writes
 * every field plus a JSON snapshot, saveProfile updates an editable subset, and clearUserInfo
 * resets the values and signs out of analytics and the IM layer. Getters cast what Prefs returns
 * to int or String, so each key must always be written with one type. Absent values read as -1 for
 * the user id, 0 for gender and "" for strings.
 */
package com.welbetec.kiki.util;

import android.app.Activity;
import android.content.Context;

import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.event.EmptyEventC;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户相关的存储管理器
 */

public class UserPrefs {

    /**
     * These strings are the stored preference keys, so renaming one makes previously saved values
     * unreadable.
     */
    public static final String USER_ID = "userId";
    public static final String YUNXIN_CHAT_ID = "yunxinChatId";
    public static final String YUNXIN_TOKEN = "nimToken";
    public static final String NICKNAME = "nickname";
    public static final String GENDER = "gender";
    public static final String SIGN = "sign";
    public static final String HOMETOWN = "homeTown";
    public static final String EMOTIONAL_STATE = "emotionalState";
    public static final String OCCUPATION = "occupation";
    public static final String SCHOOL = "school";
    public static final String ADDRESS = "address";
    public static final String HEIGHT = "height";
    public static final String MAKING_FRIENDS = "makingFriends";
    public static final String WEIGHT = "weight";
    public static final String SEXUAL_ORIENTATION = "sexualOrientation";
    public static final String AGE = "age";
    public static final String DISTANCE = "distance";
    public static final String CONSTELLATION = "constellation";
    public static final String HEAD_URL = "headUrl";
    /**
     * Written only by saveRegisterInfo. saveProfile and clearUserInfo leave it as it was, so it
     * can differ from the individual keys afterwards.
     */
    public static final String USER_INFO = "user_all_info";

    /**
     * Written by saveHiVideo and reset to "" by clearHiVideo and clearUserInfo.
     */
    public static final String USER_HI_COVER = "hiVideoCover";
    public static final String USER_HI_VIDEO_URL = "hiVideoUrl";
    public static final String USER_PUSH_CHAT_ID = "pushChatId";


    public static void saveRegisterInfo(Context context, RegisterInfo userInfo) {
        // A null userInfo writes nothing, so the previous values stay in place.
        if (userInfo == null) {
            return;
        }
        // Each value is stored with its RegisterInfo field type. The (int) and (String) casts in
        // the getters fail with a ClassCastException if that type ever changes.
        Prefs.putValue(context, USER_ID, userInfo.userId);
        Prefs.putValue(context, YUNXIN_CHAT_ID, userInfo.yunxinChatId);
        Prefs.putValue(context, YUNXIN_TOKEN, userInfo.yunxinToken);
        Prefs.putValue(context, NICKNAME, userInfo.nickname);
        Prefs.putValue(context, USER_PUSH_CHAT_ID, userInfo.pushChatId);
        Prefs.putValue(context, GENDER, userInfo.gender);
        Prefs.putValue(context, SIGN, userInfo.sign);
        Prefs.putValue(context, HOMETOWN, userInfo.homeTown);
        Prefs.putValue(context, EMOTIONAL_STATE, userInfo.emotionalState);
        Prefs.putValue(context, OCCUPATION, userInfo.occupation);
        Prefs.putValue(context, SCHOOL, userInfo.school);
        Prefs.putValue(context, ADDRESS, userInfo.address);
        Prefs.putValue(context, HEIGHT, userInfo.height);
        Prefs.putValue(context, MAKING_FRIENDS, userInfo.makingFriends);
        Prefs.putValue(context, WEIGHT, userInfo.weight);
        Prefs.putValue(context, SEXUAL_ORIENTATION, userInfo.sexualOrientation);
        Prefs.putValue(context, AGE, userInfo.age);
        Prefs.putValue(context, DISTANCE, userInfo.distance);
        Prefs.putValue(context, CONSTELLATION, userInfo.constellation);
        Prefs.putValue(context, HEAD_URL, userInfo.headUrl);
        Prefs.putValue(context, USER_INFO, GsonUtils.toJson(userInfo));
    }

    public static void saveProfile(Context context, String nickname, String sign,
                                   String homeTown, int emotionalState, String occupation,
                                   String school, String address, int sexualOrientation,
                                   String headUrl) {
        // Only these nine keys change; gender, age, height, weight, making-friends and the ids
        // stay as they were.
        Prefs.putValue(context, NICKNAME, nickname);
        Prefs.putValue(context, SIGN, sign);
        Prefs.putValue(context, HOMETOWN, homeTown);
        Prefs.putValue(context, EMOTIONAL_STATE, emotionalState);
        Prefs.putValue(context, OCCUPATION, occupation);
        Prefs.putValue(context, SCHOOL, school);
        Prefs.putValue(context, ADDRESS, address);
        Prefs.putValue(context, SEXUAL_ORIENTATION, sexualOrientation);
        Prefs.putValue(context, HEAD_URL, headUrl);
    }

    public static void saveHiVideo(Context context, String videoCover, String url) {
        Prefs.putValue(context, USER_HI_COVER, videoCover);
        Prefs.putValue(context, USER_HI_VIDEO_URL, url);
    }

    public static String getHiVideoUrl(Context context) {
        return (String) Prefs.getValue(context, USER_HI_VIDEO_URL, "");
    }

    public static String getHiVideoCover(Context context) {
        return (String) Prefs.getValue(context, USER_HI_COVER, "");
    }

    public static int getUserId(Context context) {
        // -1 means no signed-in user, the same value clearUserInfo writes.
        return (int) Prefs.getValue(context, USER_ID, -1);
    }

    public static String getPushChatId(Context context) {
        return (String) Prefs.getValue(context, USER_PUSH_CHAT_ID, "");
    }

    public static void clearHiVideo(Context context) {
        Prefs.putValue(context, USER_HI_COVER, "");
        Prefs.putValue(context, USER_HI_VIDEO_URL, "");
    }

    public static void clearUserInfo(Context context, boolean needFinish) {
        // Integer keys are reset to -1 and strings to "", while USER_INFO is not touched. Since
        // gender becomes -1, getGender returns -1 after sign-out rather than its default of 0.
        Prefs.putValue(context, USER_ID, -1);
        Prefs.putValue(context, YUNXIN_CHAT_ID, "");
        Prefs.putValue(context, NICKNAME, "");
        Prefs.putValue(context, USER_PUSH_CHAT_ID, "");
        Prefs.putValue(context, GENDER, -1);
        Prefs.putValue(context, SIGN, "");
        Prefs.putValue(context, HOMETOWN, "");
        Prefs.putValue(context, EMOTIONAL_STATE, -1);
        Prefs.putValue(context, OCCUPATION, "");
        Prefs.putValue(context, SCHOOL, "");
        Prefs.putValue(context, ADDRESS, "");
        Prefs.putValue(context, HEIGHT, -1);
        Prefs.putValue(context, MAKING_FRIENDS, -1);
        Prefs.putValue(context, WEIGHT, -1);
        Prefs.putValue(context, SEXUAL_ORIENTATION, -1);
        Prefs.putValue(context, AGE, -1);
        Prefs.putValue(context, DISTANCE, "");
        Prefs.putValue(context, CONSTELLATION, "");
        Prefs.putValue(context, HEAD_URL, "");
        Prefs.putValue(context, USER_HI_COVER, "");
        Prefs.putValue(context, USER_HI_VIDEO_URL, "");
        Prefs.putValue(context, YUNXIN_TOKEN, "");
        // The event is posted only after every key has been rewritten, then analytics sign-off
        // runs.
        EventBus.getDefault().post(new EmptyEventC());
        MobclickAgent.onProfileSignOff();
        // The activity is finished only when asked and when the context really is an Activity; any
        // other context is passed over.
        if (needFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Still runs after finish(), since finishing does not end this method.
        NimUtil.logout();
    }

    /**
     * 当前用户的性别，没有则返回0
     * @param context
     * @return
     */
    public static int getGender(Context context) {
        // The default 0 applies only when the key was never written; after clearUserInfo this
        // returns -1.
        return (int) Prefs.getValue(context, GENDER, 0);
    }

    public static String getYunxinChatId(Context context) {
        return (String) Prefs.getValue(context, YUNXIN_CHAT_ID, "");
    }

    public static String getNimToken(Context context) {
        return (String) Prefs.getValue(context, YUNXIN_TOKEN, "");
    }

    public static String getNickname(Context context) {
        return (String) Prefs.getValue(context, NICKNAME, "");
    }

    public static String getHeadUrl(Context context) {
        return (String) Prefs.getValue(context, HEAD_URL, "");
    }

    public static String getAvatarUrl(Context context) {
        // Reads the same HEAD_URL key as getHeadUrl, so the two always return the same value.
        return (String) Prefs.getValue(context, HEAD_URL, "");
    }
}
