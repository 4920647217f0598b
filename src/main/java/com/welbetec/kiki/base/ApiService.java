package com.welbetec.kiki.base;

import b.a.ab;

import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.AddressInfoFromLngLat;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.BlackListBean;
import com.welbetec.kiki.bean.CommentListBean;
import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.DanmakuBean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.FollowVideoListBean;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.MsgReadBean;
import com.welbetec.kiki.bean.MyLikeList;
import com.welbetec.kiki.bean.NotificationBean;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.bean.PpVideobean;
import com.welbetec.kiki.bean.ProfileUserInfo;
import com.welbetec.kiki.bean.ProfileVideoListBean;
import com.welbetec.kiki.bean.QAbean;
import com.welbetec.kiki.bean.QueryPopupBean;
import com.welbetec.kiki.bean.RecommendListInfo;
import com.welbetec.kiki.bean.RecommendVideoListBean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.bean.ReleationShipListBean;
import com.welbetec.kiki.bean.ReportBean;
import com.welbetec.kiki.bean.Schoolbean;
import com.welbetec.kiki.bean.SearchUserInfo;
import com.welbetec.kiki.bean.Sharebean;
import com.welbetec.kiki.bean.ShieldingInfo;
import com.welbetec.kiki.bean.TCBGMBean;
import com.welbetec.kiki.bean.UploadAvatorInfo;
import com.welbetec.kiki.bean.UserCenterInfo;
import com.welbetec.kiki.bean.VersionInfo;
import com.welbetec.kiki.bean.VideoCommentBean;
import com.welbetec.kiki.bean.VideoLabelInfo;
import com.welbetec.kiki.bean.VideoSignInfo;
import com.welbetec.kiki.request.AddDynamicCommentRequest;
import com.welbetec.kiki.request.AddHiVideoRequest;
import com.welbetec.kiki.request.BGMRequest;
import com.welbetec.kiki.request.ChangeUserInfoRequest;
import com.welbetec.kiki.request.ChatRequest;
import com.welbetec.kiki.request.CommentListRequest;
import com.welbetec.kiki.request.CommentRequest;
import com.welbetec.kiki.request.CommentStarRequest;
import com.welbetec.kiki.request.DanmakuRequest;
import com.welbetec.kiki.request.DeleteCommentRequest;
import com.welbetec.kiki.request.DeleteDynamicVideoRequest;
import com.welbetec.kiki.request.DeleteHiVideoRequest;
import com.welbetec.kiki.request.DynamicLikeRequest;
import com.welbetec.kiki.request.EditPasswordRequest;
import com.welbetec.kiki.request.FollowRequest;
import com.welbetec.kiki.request.FollowVideoListRequest;
import com.welbetec.kiki.request.GetBlackListRequest;
import com.welbetec.kiki.request.HelpFeedbackRequest;
import com.welbetec.kiki.request.HiStateRequest;
import com.welbetec.kiki.request.InteractiveNotificationRequest;
import com.welbetec.kiki.request.LikeVideoListRequest;
import com.welbetec.kiki.request.LoginRequest;
import com.welbetec.kiki.request.LogoutRequest;
import com.welbetec.kiki.request.MessageListRequest;
import com.welbetec.kiki.request.ProfileUserInfoRequest;
import com.welbetec.kiki.request.QueryBindPhoneRequest;
import com.welbetec.kiki.request.QueryHomePageRequest;
import com.welbetec.kiki.request.QueryPopupRequest;
import com.welbetec.kiki.request.QueryReplayCommentRequest;
import com.welbetec.kiki.request.RecommendVideoListRequest;
import com.welbetec.kiki.request.RegisterRequest;
import com.welbetec.kiki.request.ReleationShipListRequest;
import com.welbetec.kiki.request.ReportRequest;
import com.welbetec.kiki.request.SchoolSearchRequest;
import com.welbetec.kiki.request.SearchUserRequest;
import com.welbetec.kiki.request.SendSmsRequest;
import com.welbetec.kiki.request.ShieldingRequest;
import com.welbetec.kiki.request.SmsLoginRequest;
import com.welbetec.kiki.request.UpdateLocationRequest;
import com.welbetec.kiki.request.UploadVideoRequest;
import com.welbetec.kiki.request.UserVideoListRequest;
import com.welbetec.kiki.request.ValifySmsRequest;
import com.welbetec.kiki.request.VersionRequest;
import com.welbetec.kiki.request.VideoCommentRequest;
import com.welbetec.kiki.request.VideoLabelListRequest;
import com.welbetec.kiki.request.VideoPlayListRequest;
import com.welbetec.kiki.request.WatchStatisticsRequest;

import e.c.o;
import e.c.q;
import e.c.u;
import e.c.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface ApiService {

    @o(a = "user/app-dynamic/insertDynamicComment")
    ab<BaseBean<Integer>> insertDynamicComment(@e.c.a_2 AddDynamicCommentRequest request);

    @o(a = "user/app-dynamic/insertCommentLike")
    ab<BaseBean<String>> insertCommentLike(@e.c.a_2 CommentStarRequest request);

    @o(a = "user/app-dynamic/queryBarrageByDynamicId")
    ab<BaseBean<LinkedList<DynamicCommentModel>>> queryBarrageByDynamicId(@e.c.a_2 DanmakuRequest request);

    @o(a = "user/app-dynamic/updateCommentState")
    ab<BaseBean<String>> updateCommentState(@e.c.a_2 DeleteCommentRequest request);

    @o(a = "user/app-dynamic/deleteDynamic")
    ab<BaseBean<Integer>> deleteDynamic(@e.c.a_2 DeleteDynamicVideoRequest request);

    @o(a = "user/app-dynamic/insertDynamicLike")
    ab<BaseBean<String>> insertDynamicLike(@e.c.a_2 DynamicLikeRequest request);

    @o(a = "user/app-user/insertFollw")
    ab<BaseBean<FollowStateBean>> insertFollow(@e.c.a_2 FollowRequest request);

    @o(a = "user/app-user/hiNumber")
    ab<BaseBean<HiStateRequest>> hiNumber(@e.c.a_2 HiStateRequest request);

    @o(a = "user/app-dynamic/queryCommentDetails")
    ab<BaseBean<DynamicCommentModel>> queryCommentDetails(@e.c.a_2 QueryReplayCommentRequest request);

    @o(a = "user/app-dynamic/queryDynamicByRecommentV131")
    ab<BaseBean<RecommendListInfo>> queryRecommendDynamics(@e.c.a_2 RecommendVideoListRequest request);

    @o(a = "user/sms/sendSmsCode")
    ab<BaseBean<String>> sendSmsCode(@e.c.a_2 SendSmsRequest request);

    @o(a = "user/app-dynamic/queryComment")
    ab<BaseBean<VideoCommentBean>> queryComment(@e.c.a_2 VideoCommentRequest request);

    @o(a = "user/app-dynamic/queryDynamicDetails")
    ab<BaseBean<PlayVideoListBean>> queryDynamicDetails(@e.c.a_2 VideoPlayListRequest request);

    @o
    ab<BaseBean<VideoSignInfo>> getVideoSign(@x String apiUrl);

    @o
    ab<BaseBean<Integer>> postDynamicComment(@x String apiUrl, @e.c.a_2 AddDynamicCommentRequest request);

    @o
    ab<BaseBean> uploadHiVideo(@x String apiUrl, @e.c.a_2 AddHiVideoRequest request);

    @o
    ab<BaseBean<TCBGMBean>> queryBgm(@x String apiUrl, @e.c.a_2 BGMRequest request);

    @o
    ab<BaseBean> changeUserInfo(@x String apiUrl, @e.c.a_2 ChangeUserInfoRequest request);

    @o
    ab<BaseBean<FollowStateBean>> sendChat(@x String apiUrl, @e.c.a_2 ChatRequest request);

    @o
    ab<BaseBean<CommentListBean>> queryCommentList(@x String apiUrl, @e.c.a_2 CommentListRequest request);

    @o
    ab<BaseBean<Integer>>postComment(@x String apiUrl, @e.c.a_2 CommentRequest request);

    @o
    ab<BaseBean> postCommentLike(@x String apiUrl, @e.c.a_2 CommentStarRequest request);

    @o
    ab<BaseBean<LinkedList<DanmakuBean>>> queryDanmaku(@x String apiUrl, @e.c.a_2 DanmakuRequest request);

    @o
    ab<BaseBean> deleteComment(@x String apiUrl, @e.c.a_2 DeleteCommentRequest request);

    @o
    ab<BaseBean<Integer>>deleteDynamicVideo(@x String apiUrl, @e.c.a_2 DeleteDynamicVideoRequest request);

    @o
    ab<BaseBean> deleteHiVideo(@x String apiUrl, @e.c.a_2 DeleteHiVideoRequest request);

    @o
    ab<BaseBean> postDynamicLike(@x String apiUrl, @e.c.a_2 DynamicLikeRequest request);

    @o
    ab<BaseBean> editPassword(@x String apiUrl, @e.c.a_2 EditPasswordRequest request);

    @o
    ab<BaseBean<AddCancelFollowBean>> addCancelFollow(@x String apiUrl, @e.c.a_2 FollowRequest request);

    @o
    ab<BaseBean<FollowVideoListBean>> queryFollowVideos(@x String apiUrl, @e.c.a_2 FollowVideoListRequest request);

    @o
    ab<BaseBean<BlackListBean>> queryBlackList(@x String apiUrl, @e.c.a_2 GetBlackListRequest request);

    @o
    ab<BaseBean> submitFeedback(@x String apiUrl, @e.c.a_2 HelpFeedbackRequest request);

    @o
    ab<BaseBean<NotificationBean>> queryNotifications(@x String apiUrl, @e.c.a_2 InteractiveNotificationRequest request);

    @o
    ab<BaseBean<MyLikeList>> queryLikedVideos(@x String apiUrl, @e.c.a_2 LikeVideoListRequest request);

    @o
    ab<BaseBean<RegisterInfo>> login(@x String apiUrl, @e.c.a_2 LoginRequest request);

    @o
    ab<BaseBean> logout(@x String apiUrl, @e.c.a_2 LogoutRequest request);

    @o
    ab<BaseBean<MsgReadBean>> queryMessages(@x String apiUrl, @e.c.a_2 MessageListRequest request);

    @o
    ab<BaseBean<ProfileUserInfo>> queryProfileUser(@x String apiUrl, @e.c.a_2 ProfileUserInfoRequest request);

    @o
    ab<BaseBean> queryBindPhone(@x String apiUrl, @e.c.a_2 QueryBindPhoneRequest request);

    @o
    ab<BaseBean<UserCenterInfo>> queryHomePage(@x String apiUrl, @e.c.a_2 QueryHomePageRequest request);

    @o
    ab<BaseBean<QueryPopupBean>> queryPopup(@x String apiUrl, @e.c.a_2 QueryPopupRequest request);

    @o
    ab<BaseBean<DynamicCommentModel>> queryReplyComment(@x String apiUrl, @e.c.a_2 QueryReplayCommentRequest request);

    @o
    ab<BaseBean<RecommendVideoListBean>> queryRecommendVideos(@x String apiUrl, @e.c.a_2 RecommendVideoListRequest request);

    @o
    ab<BaseBean<RegisterInfo>> register(@x String apiUrl, @e.c.a_2 RegisterRequest request);

    @o
    ab<BaseBean<ReleationShipListBean>> queryRelationList(@x String apiUrl, @e.c.a_2 ReleationShipListRequest request);

    @o
    ab<BaseBean> report(@x String apiUrl, @e.c.a_2 ReportRequest request);

    @o
    ab<BaseBean<ArrayList<String>>> searchSchool(@x String apiUrl, @e.c.a_2 SchoolSearchRequest request);

    @o
    ab<BaseBean<SearchUserInfo>> searchUser(@x String apiUrl, @e.c.a_2 SearchUserRequest request);

    @o
    ab<BaseBean> sendSms(@x String apiUrl, @e.c.a_2 SendSmsRequest request);

    @o
    ab<BaseBean<ShieldingInfo>> shielding(@x String apiUrl, @e.c.a_2 ShieldingRequest request);

    @o
    ab<BaseBean<RegisterInfo>> smsLogin(@x String apiUrl, @e.c.a_2 SmsLoginRequest request);

    @o
    ab<BaseBean> updateLocation(@x String apiUrl, @e.c.a_2 UpdateLocationRequest request);

    @o
    ab<BaseBean> uploadVideo(@x String apiUrl, @e.c.a_2 UploadVideoRequest request);

    @o
    ab<BaseBean<ProfileVideoListBean>> queryUserVideos(@x String apiUrl, @e.c.a_2 UserVideoListRequest request);

    @o
    ab<BaseBean> verifySms(@x String apiUrl, @e.c.a_2 ValifySmsRequest request);

    @o
    ab<BaseBean<VersionInfo>> checkVersion(@x String apiUrl, @e.c.a_2 VersionRequest request);

    @o
    ab<BaseBean<VideoCommentBean>> queryVideoComments(@x String apiUrl, @e.c.a_2 VideoCommentRequest request);

    @o
    ab<BaseBean<ArrayList<VideoLabelInfo>>> queryVideoLabels(@x String apiUrl, @e.c.a_2 VideoLabelListRequest request);

    @o
    ab<BaseBean<PlayVideoListBean>> queryVideoPlayList(@x String apiUrl, @e.c.a_2 VideoPlayListRequest request);

    @o
    ab<BaseBean> reportWatchStatistics(@x String apiUrl, @e.c.a_2 WatchStatisticsRequest request);

    @e.c.f_2
    ab<AddressInfoFromLngLat> geocodeLngLat(
            @x String url,
            @u HashMap<String, String> paramsVague);

    @e.c.l
    @o
    ab<BaseBean<UploadAvatorInfo>> uploadAvatar(
            @x String url,
            @q List<MultipartBody.Part> parts,
            @q(a = "userId") int userId);

    /**
     * 根据labelId 来查询label 的详情。
     */
    @o(a = "user/app-dynamic/queryLabelInfoById")
    ab<BaseBean<LabelInfo>>queryLabelInfoById(@e.c.a_2 Map<String, String> params);

    @o(a = "user/app-extension/queryQuestionsAnswers")
    ab<BaseBean<List<QAbean>>>queryQuestionsAnswers();

    /**
     * 删除评论点赞
     */
    @o(a = "user/app-dynamic/delCommentLike")
    ab<BaseBean<String>> deleteCommentLike(@e.c.a_2 CommentStarRequest starRequest);

    /**
     * 分享了一个视频，视频的分享次数 + 1
     */
    @o(a = "user/app-dynamic/shareCountAddOne")
    ab<BaseBean<Integer>>shareCountAddOne(@e.c.a_2 DeleteDynamicVideoRequest shareVideoRequest);
    /**
     * 取消动态点赞
     */
    @o(a = "user/app-dynamic/delDynamicLike")
    ab<BaseBean<String>> deleteDynamicLike(@e.c.a_2 DynamicLikeRequest likeRequest);

    /**
     * 获取话题列表
     */
    @o
    ab<BaseBean<ArrayList<LabelInfo>>>queryLabelList(@x String apiUrl);
    /**
     * 取消动态点赞
     */
    @o
    ab<BaseBean>deleteDynamicLikeAt(@x String apiUrl, @e.c.a_2 DynamicLikeRequest likeRequest);

    @o(a = "user/app-dynamic/queryDynamic")
    ab<BaseBean<RecommendVideoListBean>> queryDynamic(@e.c.a_2 Map<String, String> params);
    /**
     * 获取举报原因列表
     */
    @o
    ab<BaseBean<ArrayList<ReportBean>>>queryReports(@x String apiUrl);

    @o(a = "user/app-matchinggame/queryUserMatchingGame")
    ab<BaseBean<List<DynamicDetaisModel>>> queryUserMatchingGame(@e.c.a_2 Map<String, String> params);

    /**
     * 获取分享列表
     */
    @o
    ab<BaseBean<ArrayList<Sharebean>>>queryShares(@x String apiUrl);


    @o(a = "user/app-matchinggame/queryMatchingGameVideoLimit1")
    ab<BaseBean<PpVideobean>> queryMatchingGameVideoLimit(@e.c.a_2 Map<String, String> params);
    /**
     * 获取学校列表
     */
    @o
    ab<BaseBean<List<Schoolbean>>>querySchools(@x String apiUrl);

    @o(a = "user/app-matchinggame/queryAssistantVideoConfigure")
    ab<BaseBean<DynamicDetaisModel>> queryAssistantVideoConfigure(@e.c.a_2 Map<String, Object> params);

    @o(a = "user/app-matchinggame/redisMatchingGameRecord")
    ab<BaseBean<AddCancelFollowBean>> redisMatchingGameRecord(@e.c.a_2 Map<String, String> params);


    @o(a = "user/app-matchinggame/insertMatchingGame")
    ab<BaseBean> insertMatchingGame(@e.c.a_2 Map<String, String> params);


    /**
     * 匹配联系人
     */
    @o(a = "user/app-matchinggame/queryMutualLiking")
    ab<BaseBean<List<Contactbean>>>queryMutualLiking(@e.c.a_2 Map<String, String> params);
    /**
     * 查看是否有未读的push 信息，根据userId
     */
    @o(a = "user/app-user/queryPushMsgReadState")
    ab<BaseBean<MsgReadBean>>queryPushMsgReadState(@e.c.a_2 Map<String, String> params);



    @o(a = "user/app-extension/queryPromotionDisplayConfigure")
    ab<BaseBean<Map<String,Integer>>>  getPromotionConfig();


}
