/*
 * Groups fixed values shared across the app: flag strings, type and status codes, list settings,
 * and nested classes of keys for viewing, profile, login, topic, publishing and recording screens.
 * Callers compare against these values or use them as extra or bundle keys, so changing a string
 * changes the key that every writer and reader uses. CommentView uses ProfileKeys.myDataKey when
 * opening a profile from a comment avatar.
 */
package com.welbetec.kiki.constant;

public class AppConstants {
    //true 是1   false是0
    public static final String trueString = "1";
    public static final String falseString = "0";

    public static final int timeoutMs = 1000;

    /**
     * Type codes run from 1 to 4, and the status codes below reuse 1 to 3, so a bare int doesn't
     * tell which group it came from.
     */
    public static final int typeVideo = 1;
    public static final int typeImage = 2;
    public static final int typeAudio = 3;
    public static final int typeLive = 4;

    public static final int statusOk = 1;
    public static final int statusFailed = 2;
    public static final int statusPending = 3;

    /**
     * Static final primitives and strings are inlined into callers at compile time, so classes
     * that use them must be rebuilt after a change.
     */
    public static final int pageSize = 2;
    public static final int sortNewest = 1;

    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    /**
     * The only non-final field in AppConstants, so it can be reassigned at run time and every
     * class reads the same shared value.
     */
    public static int defaultState = 1;

    /**
     * The type and action values overlap in 1 to 3, while typeNone is -1, outside both ranges.
     */
    public static final class ViewState {
        public static final int typeNone = -1;
        public static final int typeText = 1;
        public static final int typeImage = 2;
        public static final int typeVoice = 3;

        public static final int actionShow = 1;
        public static final int actionHide = 2;
        public static final int actionRetry = 3;
        public static final int actionCancel = 4;
    }

    public static final class VideoLabelKeys {
        public static final String videoLabelBeanKey = "videoLabelBean";
    }

    /**
     * nickNameKey and hauntKey hold the same strings as in ProfileKeys, but workUnitKey here is
     * "workUnit" where ProfileKeys uses "work_unit". Writer and reader must pick the same class.
     */
    public static final class UserInfoKeys {
        public static final String nickNameKey = "nickName";
        public static final String hauntKey = "haunt"; //常去哪里
        public static final String workUnitKey = "workUnit";  //工作单位
        public static final String signKey = "sign";  //个性签名
    }

    /**
     * modeSingle and modeMulti equal modeOne and modeTwo in the outer class.
     */
    public static final class ModeType {
        public static final int modeSingle = 1; //单人
        public static final int modeMulti = 2; //多人
    }

    /**
     * relationOneAlt and relationTwoAlt equal relationOne and relationTwo, so one switch cannot
     * use both names of a pair as case labels.
     */
    public static final class RelationKeys {
        public static final String releationTypeKey = "releationType";
        public static final int relationZero = 0;
        public static final int relationOne = 1;
        public static final int relationTwo = 2;
        public static final int relationOneAlt = 1;
        public static final int relationTwoAlt = 2;
        public static final int relationThree = 3;

        public static final int sexOne = 1;
        public static final int sexTwo = 2;
    }

    public static final class TopicKeys {
        public static final String topicIdKey = "topic_id";
        public static final String topicNameKey = "topic_name";
        /**
         * Topic types reuse 1 and 2, like most code groups here.
         */
        public static final int topicTypeOne = 1;
        public static final int topicTypeTwo = 2;
    }

    public static final class SelectKeys {
        public static final String selectBeanKey = "select_bean";
    }

    /**
     * 发布视频
     */
    public static final class PublishKeys {
        public static final String uploadKey = "upload";
        public static final String recordKey = "record";
        public static final String recordVideoTypeKey = "record_video_type";
        public static final String typeHiVideoKey = "type_hi_video";
        public static final String typeNormalVideoKey = "type_normal_video";
        public static final String typePpVideoKey = "type_pp_video";
        public static final String musicUrlKey = "musicUrl";
        public static final String musicNameKey = "musicName";
        public static final String authorNameKey = "authorName";
        public static final String musicIdKey = "musicId";
        public static final String uploadPpVideoKey = "upload_pp_video";
        public static final String qaFirstKey = "qa_first";
    }

    /**
     * 我的
     */
    public static final class ProfileKeys {
        public static final String userInfoKey = "user_info";
        public static final String skipTypeKey = "skip_type";
        public static final String myVideoKey = "my_video";
        /**
         * CommentView passes this to ProfileActivity.start when a comment avatar is tapped.
         */
        public static final String myDataKey = "my_data";
        public static final String toUserIdKey = "toUserId";
        public static final String mainFindKey = "main_find";
        public static final String nickNameKey = "nickName";  //昵称
        public static final String workUnitKey = "work_unit"; //单位
        public static final String schoolKey = "school"; //读书
        public static final String signatureKey = "signature"; //签名
        public static final String hauntKey = "haunt";
        public static final int typeZero = 0;
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
    }

    /**
     * 登陆模块
     */
    public static final class LoginKeys {
        //注册/登录的 国家区号
        public static final String regionKey = "region";
        //注册/登录的 电话
        public static final String phoneNumberKey = "phone_number";
        //密码
        public static final String passwordKey = "password";
        public static final String regionValueKey = "regionValue";

        //第三方 账号
        public static final String thirdAccountKey = "third_account";
        //第三方 账号头像
        public static final String thirdAccountHeadUrlKey = "third_account_head_url";

        //第三方 账号类型
        public static final String thirdAccountTypeKey = "third_account_type";

        public static final int loginTypeOne = 1;
        public static final int loginTypeTwo = 2;
        public static final int loginTypeThree = 3;

        public static final String verificationTypeKey = "verificationType";
        public static final String verificationLoginKey = "verificationLogin";

        public static final String verificationRegisterKey = "verificationRegister";
        public static final String verificationPwdKey = "verificationPWD";


    }

    /**
     * 发布视频
     */
    public static final class RecordExtras {
        public static final String recordHasMusicKey = "recordHasMusic";
        public static final String typeModeKey = "typeMode";
        public static final String bgmPathKey = "bgmPath";
        public static final String videoDurationKey = "videoDuration";
    }
}
