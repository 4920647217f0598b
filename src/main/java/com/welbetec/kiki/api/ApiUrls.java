/*
 * Collects the server addresses the app calls as string constants, in two forms. Every name ending
 * in _URL, except the reverse-geocoding and agreement addresses, is BASE_URL with a relative route
 * appended. BASE_URL is read from MyApplication when the class is initialized. Names ending in
 * _PATH hold only the relative route, and the caller joins it with a base. SERVER_HOST is a
 * separate fixed host that none of the constants here build on.
 */
package com.welbetec.kiki.api;

import com.welbetec.kiki.MyApplication;

public class ApiUrls {

    /***
     * baseUrl
     */
    public static String BASE_URL= MyApplication.getBaseUrl();

    /***
     * 服务器host
     */
    public static final String SERVER_HOST = "http://api.example/";

    /***
     * 标记
     */
    public static final String PERMISSION_TAG = "androidper";

    /***
     * 更新头像(背景)
     */
    public static final String IMAGE_UPLOAD_PATH="user/image/upload";

    /***
     * 更新个人信息
     */
    public static final String UPDATE_USER_INFO_URL = BASE_URL + "user/app-user/updateUserInfo";
    /***
     * 发送短信验证码
     */
    public static final String SEND_SMS_CODE_PATH = "user/sms/sendSmsCode";
    /***
     * 校验短信验证码
     */
    public static final String CHECK_SMS_CODE_URL = BASE_URL + "user/sms/checkSmsCode";
    /***
     * 注册
     */
    public static final String ADD_USER_URL = BASE_URL + "user/app-user/addUser";
    /***
     * 登陆
     */
    public static final String LOGIN_URL = BASE_URL + "user/app-user/login";
    /***
     * 上传图片
     */
    public static final String UPLOAD_IMAGE_URL = BASE_URL + "user/image/uploadImage";
    /***
     * 忘记密码更新密码
     */
    public static final String UPDATE_PASSWORD_URL = BASE_URL + "user/app-user/updateUserPassword";
    /***
     * 意见反馈
     */
    public static final String INSERT_PROBLEM_HELP_URL = BASE_URL + "user/app-user/insertProblemHelp";
    /***
     * 取消关注
     */
    public static final String DELETE_FOLLOW_URL = BASE_URL + "user/app-user/deleteFollw";
    /***
     * 获取个人主页的个人信息
     */
    public static final String QUERY_HOMEPAGE_URL = BASE_URL + "user/app-user/queryHomepage";
    /***
     * 获取音视频上传签名
     */
    public static final String UPLOAD_SIGNATURE_URL = BASE_URL + "user/videoCenter/getUploadSignature";
    /***
     * 动态发布（发布视频）
     */
    public static final String INSERT_DYNAMIC_URL = BASE_URL + "user/app-dynamic/insertDynamic";
    /***
     * 获取用户信息
     */
    public static final String QUERY_USER_INFO_URL = BASE_URL + "user/app-user/queryUserInfo";
    /***
     * 查询标签列表
     */
    public static final String QUERY_LABEL_LIST_URL = BASE_URL + "user/app-user/queryLabelList";
    /***
     * 登录(根据手机验证码)
     */
    public static final String SMS_CODE_LOGIN_URL = BASE_URL + "user/app-user/smsCodeLogin";
    /***
     * 查询动态标签配置
     */
    public static final String QUERY_DYNAMIC_LABEL_CONFIG_URL = BASE_URL + "user/app-dynamic/queryDynamicLabelConfig";
    /***
     * 弹幕
     */
    public static final String QUERY_BARRAGE_URL = BASE_URL + "user/app-dynamic/queryBarrage";
    /***
     * 查询消息
     */
    public static final String QUERY_MSG_URL = BASE_URL + "user/app-user/queryMsg";
    /***
     * 查询是否关注其他用户
     */
    public static final String QUERY_FOLLOW_STATE_URL = BASE_URL + "user/app-user/queryFollowState";
    /***
     * 查询动态
     */
    public static final String QUERY_DYNAMIC_URL = BASE_URL + "user/app-dynamic/queryDynamic";
    /***
     * 查询动态
     */
    public static final String QUERY_DYNAMIC_PATH = "user/app-dynamic/queryDynamic";
    /***
     * 查询推荐动态
     */
    public static final String QUERY_RECOMMENT_DYNAMIC_PATH = "user/app-dynamic/queryDynamicByRecomment";
    /***
     * 查询用户动态
     */
    public static final String QUERY_USER_VIDEO_URL = BASE_URL + "user/app-dynamic/queryUserVideo";
    /***
     * 查询点赞的视频
     */
    public static final String QUERY_LIKE_VIDEO_URL = BASE_URL + "user/app-dynamic/queryLikeVideo";
    /***
     * 查询粉丝
     */
    public static final String QUERY_FANS_URL = BASE_URL + "user/app-user/queryFans";
    /***
     * 查询关注
     */
    public static final String QUERY_FOLLOW_URL = BASE_URL + "user/app-user/queryFollow";
    /***
     * 修改打招呼
     */
    public static final String UPDATE_HI_VIDEO_URL = BASE_URL + "user/app-user/updateHiVideo";
    /***
     * 增加打招呼次数
     */
    public static final String INSERT_HI_VIDEO_URL = BASE_URL + "user/app-user/insertHiVideo";
    /***
     * 登出
     */
    public static final String SIGN_OUT_URL = BASE_URL + "user/app-user/signOut";
    /***
     * 增加关注
     */
    public static final String INSERT_FOLLOW_PATH="user/app-user/insertFollw";
    /***
     * 搜索用户
     */
    public static final String SEARCH_USER_URL = BASE_URL + "user/app-user/searchUser";
    /***
     * 举报
     */
    public static final String INSERT_REPORT_URL = BASE_URL + "user/app-user/insertReport";
    /***
     * 举报选项配置
     */
    public static final String QUERY_REPORT_CONFIG_URL = BASE_URL + "user/app-user/queryReportConfig";
    /***
     * 查询关注的动态
     */
    public static final String QUERY_FOLLOW_DYNAMIC_URL = BASE_URL + "user/app-dynamic/queryFollowDynamic";
    /***
     * 查询版本信息
     */
    public static final String QUERY_VERSION_URL = BASE_URL + "user/app-user/queryVersion";
    /***
     * 查询音乐
     */
    public static final String QUERY_MUSIC_URL = BASE_URL + "user/app-dynamic/queryMusic";
    /***
     * 查询评论
     */
    public static final String QUERY_COMMENT_URL = BASE_URL + "user/app-dynamic/queryComment";
    /***
     * 查询学校名字
     */
    public static final String QUERY_SCHOOL_NAME_PATH = "user/app-user/querySchoolName";
    /***
     * 查询学校
     */
    public static final String QUERY_SCHOOL_URL = BASE_URL + "user/app-user/querySchool";

    /***
     * 视频播放量增加
     */
    public static final String INSERT_LOOK_TOTAL_URL = BASE_URL + "user/app-dynamic/insertLookTotal";
    /***
     * 查询我的黑名单列表
     */
    public static final String QUERY_USER_BLACK_LIST_URL = BASE_URL + "user/app-user/queryUserBlackList";
    /***
     * 增加到黑名单
     */
    public static final String INSERT_USER_BLACK_URL = BASE_URL + "user/app-user/insertUserBlack";
    /***
     * 从黑名单移除
     */
    public static final String DELETE_USER_BLACK_URL = BASE_URL + "user/app-user/deleteUserBlack";
    /***
     * 根据手机号查询绑定
     */
    public static final String QUERY_BIND_BY_PHONE_URL = BASE_URL + "user/app-user/queryBindByPhone";

    /**
     * Relative route for the push-message read state. Like every _PATH name from here to the end,
     * it carries no base prefix, so the client that sends it must resolve it against a base that
     * ends in a slash. Since the value is a literal, the compiler copies it into each caller, so a
     * changed route only reaches callers that are recompiled.
     */
    public static final String QUERY_PUSH_MSG_READ_STATE_PATH = "user/app-user/queryPushMsgReadState";
    //更新评论、回复为已读
    public static final String UPDATE_COMMENT_STATE_PATH = "user/app-dynamic/updateCommentState";

    /**
     * Relative route for barrage lookup. It is a different route from QUERY_BARRAGE_URL, which
     * targets user/app-dynamic/queryBarrage and already includes BASE_URL, so the two are not
     * interchangeable. Some routes do exist in both forms: QUERY_DYNAMIC_URL with
     * QUERY_DYNAMIC_PATH, and QUERY_COMMENT_URL with QUERY_COMMENT_PATH, repeat the same route
     * text. A route change for either pair must be made in both constants.
     */
    public static final String QUERY_BARRAGE_BY_DYNAMIC_ID_PATH = "user/app-dynamic/queryBarrageByDynamicId";
    //增加点赞
    public static final String INSERT_DYNAMIC_LIKE_PATH = "user/app-dynamic/insertDynamicLike";
    //取消视频点赞
    public static final String DELETE_DYNAMIC_LIKE_PATH = "user/app-dynamic/delDynamicLike";
    public static final String QUERY_DYNAMIC_DETAILS_PATH = "user/app-dynamic/queryDynamicDetails";

    //动态评论点赞
    public static final String INSERT_COMMENT_LIKE_PATH = "user/app-dynamic/insertCommentLike";
    //取消动态评论点赞
    public static final String DELETE_COMMENT_LIKE_PATH = "user/app-dynamic/delCommentLike";
    //增加评论
    public static final String INSERT_DYNAMIC_COMMENT_PATH = "user/app-dynamic/insertDynamicComment";
    //查询评论
    public static final String QUERY_COMMENT_PATH = "user/app-dynamic/queryComment";
    //查询评论详情
    public static final String QUERY_COMMENT_DETAILS_PATH = "user/app-dynamic/queryCommentDetails";
    //删除视频
    public static final String DELETE_DYNAMIC_PATH = "user/app-dynamic/deleteDynamic";
    //查询弹窗
    public static final String QUERY_POPUP_PATH = "user/app-dynamic/queryPopup";

    //更新用户地理位置
    public static final String UPDATE_USER_GEO_PATH = "user/app-user/updateUserGeo";
    //根据location高德获取详细地理位置
    public static final String GEOCODE_REGEO_URL = "https://restapi.amap.com/v3/geocode/regeo";
    //打招呼
    public static final String HI_NUMBER_PATH = "user/app-user/hiNumber";
    //增加视频分享次数
    public static final String SHARE_COUNT_ADD_ONE_PATH = "user/app-dynamic/shareCountAddOne";

    //协议页面
    public static final String AGREEMENT_URL = "https://web.example:8240/web/ldxy.html";

    //标签对应视频列表
    public static final String LABEL_INFO_BY_ID_PATH = "user/app-dynamic/queryLabelInfoById";
    //查询游戏
    public static final String QUERY_MATCHING_GAME_USER_PATH = "user/app-matchinggame/queryUserMatchingGame";
    //查询小视频次数
    public static final String QUERY_MATCHING_GAME_VIDEO_LIMIT_PATH = "user/app-matchinggame/queryMatchingGameVideoLimit1";
    //查询视频配置
    public static final String QUERY_ASSISTANT_VIDEO_CONFIG_PATH = "user/app-matchinggame/queryAssistantVideoConfigure";
    //查询喜欢视频
    public static final String QUERY_LOVE_DYNAMIC_PATH = "user/app-dynamic/queryLoveDyanmic";
    //匹配游戏记录
    public static final String MATCHING_GAME_RECORD_PATH = "user/app-matchinggame/redisMatchingGameRecord";
    //增加匹配游戏
    public static final String INSERT_MATCHING_GAME_PATH = "user/app-matchinggame/insertMatchingGame";
    //交友成功互相喜欢列表
    public static final String QUERY_MUTUAL_LIKING_PATH = "user/app-matchinggame/queryMutualLiking";
    //查询推广链接
    public static final String QUERY_EXTENSION_LINK_PATH = "user/app-extension/queryExtensionLink";
    //查询推广展示配置
    public static final String QUERY_PROMOTION_DISPLAY_CONFIG_PATH = "user/app-extension/queryPromotionDisplayConfigure";
    //查询问答
    public static final String QUERY_QUESTIONS_ANSWERS_PATH = "user/app-extension/queryQuestionsAnswers";
    //查询推荐动态
    public static final String QUERY_DYNAMIC_BY_RECOMMENT_V131_PATH = "user/app-dynamic/queryDynamicByRecommentV131";
}
