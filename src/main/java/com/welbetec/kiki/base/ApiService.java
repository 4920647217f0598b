/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface, and HttpManager.createService
 * generates its implementation at runtime. Each method returns an RxJava Observable that, through
 * the RxJava2 call adapter, sends the request when subscribed and emits either the decoded
 * response once or an error. Request objects and maps go out as JSON bodies through the Gson
 * converter, and most replies are decoded into a BaseBean around a typed payload. Methods with a
 * path in their annotation resolve it against the builder's base URL, while methods that take an
 * @Url argument leave the address to the caller.
 */
package com.welbetec.kiki.base;

import io.reactivex.Observable;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Several operations exist in both forms and share a request class, such as insertDynamicComment
 * and postDynamicComment with AddDynamicCommentRequest. They are separate methods, so changing one
 * path or payload type leaves the other untouched.
 */
public interface ApiService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's own path instead of
     * replacing it. This works because Retrofit requires that base URL to end with a slash.
     */
    @POST("user/app-dynamic/insertDynamicComment")
    Observable<BaseBean<Integer>> insertDynamicComment(@Body AddDynamicCommentRequest request);

    /**
     * CommentStarRequest also feeds postCommentLike and deleteCommentLike, so a field added to it
     * is sent to all three endpoints.
     */
    @POST("user/app-dynamic/insertCommentLike")
    Observable<BaseBean<String>> insertCommentLike(@Body CommentStarRequest request);

    /**
     * Gson fills the exact LinkedList type named in the payload. This differs from queryDanmaku's
     * LinkedList<DanmakuBean>, even though both methods take DanmakuRequest.
     */
    @POST("user/app-dynamic/queryBarrageByDynamicId")
    Observable<BaseBean<LinkedList<DynamicCommentModel>>> queryBarrageByDynamicId(@Body DanmakuRequest request);

    /**
     * Takes DeleteCommentRequest, the same body that deleteComment posts to a caller-chosen URL.
     */
    @POST("user/app-dynamic/updateCommentState")
    Observable<BaseBean<String>> updateCommentState(@Body DeleteCommentRequest request);

    /**
     * DeleteDynamicVideoRequest is also used by deleteDynamicVideo and shareCountAddOne, and each
     * of them replies with an Integer payload.
     */
    @POST("user/app-dynamic/deleteDynamic")
    Observable<BaseBean<Integer>> deleteDynamic(@Body DeleteDynamicVideoRequest request);

    @POST("user/app-dynamic/insertDynamicLike")
    Observable<BaseBean<String>> insertDynamicLike(@Body DynamicLikeRequest request);

    /**
     * The segment insertFollw is sent exactly as written. Renaming the Java method changes nothing
     * on the wire, while editing the string targets a different endpoint.
     */
    @POST("user/app-user/insertFollw")
    Observable<BaseBean<FollowStateBean>> insertFollow(@Body FollowRequest request);

    /**
     * The reply payload is decoded into HiStateRequest, the body's own class, so that class's
     * fields must match both the outgoing and the incoming JSON.
     */
    @POST("user/app-user/hiNumber")
    Observable<BaseBean<HiStateRequest>> hiNumber(@Body HiStateRequest request);

    @POST("user/app-dynamic/queryCommentDetails")
    Observable<BaseBean<DynamicCommentModel>> queryCommentDetails(@Body QueryReplayCommentRequest request);

    /**
     * Decodes into RecommendListInfo, whereas queryRecommendVideos decodes the same
     * RecommendVideoListRequest body into RecommendVideoListBean.
     */
    @POST("user/app-dynamic/queryDynamicByRecommentV131")
    Observable<BaseBean<RecommendListInfo>> queryRecommendDynamics(@Body RecommendVideoListRequest request);

    /**
     * Returns a String payload; sendSms posts the same SendSmsRequest to a caller-given URL and
     * declares no payload type.
     */
    @POST("user/sms/sendSmsCode")
    Observable<BaseBean<String>> sendSmsCode(@Body SendSmsRequest request);

    @POST("user/app-dynamic/queryComment")
    Observable<BaseBean<VideoCommentBean>> queryComment(@Body VideoCommentRequest request);

    /**
     * queryVideoPlayList posts the same VideoPlayListRequest to a caller-chosen URL and decodes
     * the same PlayVideoListBean.
     */
    @POST("user/app-dynamic/queryDynamicDetails")
    Observable<BaseBean<PlayVideoListBean>> queryDynamicDetails(@Body VideoPlayListRequest request);

    /**
     * Sends a POST with no body, and the whole address comes from apiUrl. An absolute URL replaces
     * the base URL, and a relative one is resolved against it.
     */
    @POST
    Observable<BaseBean<VideoSignInfo>> getVideoSign(@Url String apiUrl);

    @POST
    Observable<BaseBean<Integer>> postDynamicComment(@Url String apiUrl, @Body AddDynamicCommentRequest request);

    /**
     * The raw BaseBean has no type argument, so Gson leaves any payload as generic maps and lists
     * rather than a bean. The other raw-typed methods behave the same way.
     */
    @POST
    Observable<BaseBean> uploadHiVideo(@Url String apiUrl, @Body AddHiVideoRequest request);

    @POST
    Observable<BaseBean<TCBGMBean>> queryBgm(@Url String apiUrl, @Body BGMRequest request);

    @POST
    Observable<BaseBean> changeUserInfo(@Url String apiUrl, @Body ChangeUserInfoRequest request);

    /**
     * Replies with FollowStateBean, the same payload type that insertFollow uses.
     */
    @POST
    Observable<BaseBean<FollowStateBean>> sendChat(@Url String apiUrl, @Body ChatRequest request);

    @POST
    Observable<BaseBean<CommentListBean>> queryCommentList(@Url String apiUrl, @Body CommentListRequest request);

    @POST
    Observable<BaseBean<Integer>>postComment(@Url String apiUrl, @Body CommentRequest request);

    @POST
    Observable<BaseBean> postCommentLike(@Url String apiUrl, @Body CommentStarRequest request);

    @POST
    Observable<BaseBean<LinkedList<DanmakuBean>>> queryDanmaku(@Url String apiUrl, @Body DanmakuRequest request);

    @POST
    Observable<BaseBean> deleteComment(@Url String apiUrl, @Body DeleteCommentRequest request);

    @POST
    Observable<BaseBean<Integer>>deleteDynamicVideo(@Url String apiUrl, @Body DeleteDynamicVideoRequest request);

    @POST
    Observable<BaseBean> deleteHiVideo(@Url String apiUrl, @Body DeleteHiVideoRequest request);

    @POST
    Observable<BaseBean> postDynamicLike(@Url String apiUrl, @Body DynamicLikeRequest request);

    @POST
    Observable<BaseBean> editPassword(@Url String apiUrl, @Body EditPasswordRequest request);

    /**
     * Shares FollowRequest with insertFollow but decodes into AddCancelFollowBean, so callers of
     * the two methods read different reply shapes.
     */
    @POST
    Observable<BaseBean<AddCancelFollowBean>> addCancelFollow(@Url String apiUrl, @Body FollowRequest request);

    @POST
    Observable<BaseBean<FollowVideoListBean>> queryFollowVideos(@Url String apiUrl, @Body FollowVideoListRequest request);

    @POST
    Observable<BaseBean<BlackListBean>> queryBlackList(@Url String apiUrl, @Body GetBlackListRequest request);

    @POST
    Observable<BaseBean> submitFeedback(@Url String apiUrl, @Body HelpFeedbackRequest request);

    @POST
    Observable<BaseBean<NotificationBean>> queryNotifications(@Url String apiUrl, @Body InteractiveNotificationRequest request);

    @POST
    Observable<BaseBean<MyLikeList>> queryLikedVideos(@Url String apiUrl, @Body LikeVideoListRequest request);

    /**
     * login, register and smsLogin all decode into RegisterInfo, so a change to that bean affects
     * all three sign-in calls.
     */
    @POST
    Observable<BaseBean<RegisterInfo>> login(@Url String apiUrl, @Body LoginRequest request);

    @POST
    Observable<BaseBean> logout(@Url String apiUrl, @Body LogoutRequest request);

    @POST
    Observable<BaseBean<MsgReadBean>> queryMessages(@Url String apiUrl, @Body MessageListRequest request);

    @POST
    Observable<BaseBean<ProfileUserInfo>> queryProfileUser(@Url String apiUrl, @Body ProfileUserInfoRequest request);

    @POST
    Observable<BaseBean> queryBindPhone(@Url String apiUrl, @Body QueryBindPhoneRequest request);

    @POST
    Observable<BaseBean<UserCenterInfo>> queryHomePage(@Url String apiUrl, @Body QueryHomePageRequest request);

    @POST
    Observable<BaseBean<QueryPopupBean>> queryPopup(@Url String apiUrl, @Body QueryPopupRequest request);

    @POST
    Observable<BaseBean<DynamicCommentModel>> queryReplyComment(@Url String apiUrl, @Body QueryReplayCommentRequest request);

    @POST
    Observable<BaseBean<RecommendVideoListBean>> queryRecommendVideos(@Url String apiUrl, @Body RecommendVideoListRequest request);

    @POST
    Observable<BaseBean<RegisterInfo>> register(@Url String apiUrl, @Body RegisterRequest request);

    @POST
    Observable<BaseBean<ReleationShipListBean>> queryRelationList(@Url String apiUrl, @Body ReleationShipListRequest request);

    @POST
    Observable<BaseBean> report(@Url String apiUrl, @Body ReportRequest request);

    /**
     * The payload is a plain list of strings, unlike querySchools, which decodes a
     * List<Schoolbean>.
     */
    @POST
    Observable<BaseBean<ArrayList<String>>> searchSchool(@Url String apiUrl, @Body SchoolSearchRequest request);

    @POST
    Observable<BaseBean<SearchUserInfo>> searchUser(@Url String apiUrl, @Body SearchUserRequest request);

    @POST
    Observable<BaseBean> sendSms(@Url String apiUrl, @Body SendSmsRequest request);

    @POST
    Observable<BaseBean<ShieldingInfo>> shielding(@Url String apiUrl, @Body ShieldingRequest request);

    @POST
    Observable<BaseBean<RegisterInfo>> smsLogin(@Url String apiUrl, @Body SmsLoginRequest request);

    @POST
    Observable<BaseBean> updateLocation(@Url String apiUrl, @Body UpdateLocationRequest request);

    @POST
    Observable<BaseBean> uploadVideo(@Url String apiUrl, @Body UploadVideoRequest request);

    @POST
    Observable<BaseBean<ProfileVideoListBean>> queryUserVideos(@Url String apiUrl, @Body UserVideoListRequest request);

    @POST
    Observable<BaseBean> verifySms(@Url String apiUrl, @Body ValifySmsRequest request);

    @POST
    Observable<BaseBean<VersionInfo>> checkVersion(@Url String apiUrl, @Body VersionRequest request);

    @POST
    Observable<BaseBean<VideoCommentBean>> queryVideoComments(@Url String apiUrl, @Body VideoCommentRequest request);

    @POST
    Observable<BaseBean<ArrayList<VideoLabelInfo>>> queryVideoLabels(@Url String apiUrl, @Body VideoLabelListRequest request);

    @POST
    Observable<BaseBean<PlayVideoListBean>> queryVideoPlayList(@Url String apiUrl, @Body VideoPlayListRequest request);

    @POST
    Observable<BaseBean> reportWatchStatistics(@Url String apiUrl, @Body WatchStatisticsRequest request);

    /**
     * This is the only GET and the only reply not wrapped in BaseBean: the JSON is decoded
     * straight into AddressInfoFromLngLat. Each map entry becomes a query parameter on url in
     * HashMap iteration order, so the parameter order is not fixed.
     */
    @GET
    Observable<AddressInfoFromLngLat> geocodeLngLat(
            @Url String url,
            @QueryMap HashMap<String, String> paramsVague);

    /**
     * Multipart POST: each prebuilt MultipartBody.Part in parts is added unchanged. userId becomes
     * a part named userId whose body is the int serialized by the registered Gson converter, which
     * gives its JSON number text.
     */
    @Multipart
    @POST
    Observable<BaseBean<UploadAvatorInfo>> uploadAvatar(
            @Url String url,
            @Part List<MultipartBody.Part> parts,
            @Part("userId") int userId);

    /**
     * 根据labelId 来查询label 的详情。
     */
    @POST("user/app-dynamic/queryLabelInfoById")
    Observable<BaseBean<LabelInfo>>queryLabelInfoById(@Body Map<String, String> params);

    /**
     * Has no parameters, so the POST goes out with an empty body. Gson builds an ArrayList for the
     * List<QAbean> payload.
     */
    @POST("user/app-extension/queryQuestionsAnswers")
    Observable<BaseBean<List<QAbean>>>queryQuestionsAnswers();

    /**
     * 删除评论点赞
     */
    @POST("user/app-dynamic/delCommentLike")
    Observable<BaseBean<String>> deleteCommentLike(@Body CommentStarRequest starRequest);

    /**
     * 分享了一个视频，视频的分享次数 + 1
     */
    @POST("user/app-dynamic/shareCountAddOne")
    Observable<BaseBean<Integer>>shareCountAddOne(@Body DeleteDynamicVideoRequest shareVideoRequest);
    /**
     * 取消动态点赞
     */
    @POST("user/app-dynamic/delDynamicLike")
    Observable<BaseBean<String>> deleteDynamicLike(@Body DynamicLikeRequest likeRequest);

    /**
     * 获取话题列表
     */
    @POST
    Observable<BaseBean<ArrayList<LabelInfo>>>queryLabelList(@Url String apiUrl);
    /**
     * 取消动态点赞
     */
    @POST
    Observable<BaseBean>deleteDynamicLikeAt(@Url String apiUrl, @Body DynamicLikeRequest likeRequest);

    /**
     * Gson writes the Map<String, String> body as a flat JSON object, so every value, ids
     * included, is sent as a JSON string.
     */
    @POST("user/app-dynamic/queryDynamic")
    Observable<BaseBean<RecommendVideoListBean>> queryDynamic(@Body Map<String, String> params);
    /**
     * 获取举报原因列表
     */
    @POST
    Observable<BaseBean<ArrayList<ReportBean>>>queryReports(@Url String apiUrl);

    /**
     * Takes the same kind of string map body. The reply is a list of DynamicDetaisModel, the same
     * bean that queryAssistantVideoConfigure returns as a single object.
     */
    @POST("user/app-matchinggame/queryUserMatchingGame")
    Observable<BaseBean<List<DynamicDetaisModel>>> queryUserMatchingGame(@Body Map<String, String> params);

    /**
     * 获取分享列表
     */
    @POST
    Observable<BaseBean<ArrayList<Sharebean>>>queryShares(@Url String apiUrl);


    /**
     * The payload is one PpVideobean object, not a list.
     */
    @POST("user/app-matchinggame/queryMatchingGameVideoLimit1")
    Observable<BaseBean<PpVideobean>> queryMatchingGameVideoLimit(@Body Map<String, String> params);
    /**
     * 获取学校列表
     */
    @POST
    Observable<BaseBean<List<Schoolbean>>>querySchools(@Url String apiUrl);

    /**
     * This is the only map body typed Map<String, Object>, so Gson keeps each value's JSON type.
     * Numbers and booleans go out unquoted, unlike in the string-only maps.
     */
    @POST("user/app-matchinggame/queryAssistantVideoConfigure")
    Observable<BaseBean<DynamicDetaisModel>> queryAssistantVideoConfigure(@Body Map<String, Object> params);

    /**
     * Uses AddCancelFollowBean as its payload type, the same type as addCancelFollow.
     */
    @POST("user/app-matchinggame/redisMatchingGameRecord")
    Observable<BaseBean<AddCancelFollowBean>> redisMatchingGameRecord(@Body Map<String, String> params);


    /**
     * Takes the same string map body as redisMatchingGameRecord but declares no payload type.
     */
    @POST("user/app-matchinggame/insertMatchingGame")
    Observable<BaseBean> insertMatchingGame(@Body Map<String, String> params);


    /**
     * 匹配联系人
     */
    @POST("user/app-matchinggame/queryMutualLiking")
    Observable<BaseBean<List<Contactbean>>>queryMutualLiking(@Body Map<String, String> params);
    /**
     * 查看是否有未读的push 信息，根据userId
     */
    @POST("user/app-user/queryPushMsgReadState")
    Observable<BaseBean<MsgReadBean>>queryPushMsgReadState(@Body Map<String, String> params);



    /**
     * Sends no body. The payload is a JSON object whose values Gson must parse as Integer, so a
     * non-numeric value fails decoding and reaches the subscriber as an error instead of a result.
     */
    @POST("user/app-extension/queryPromotionDisplayConfigure")
    Observable<BaseBean<Map<String,Integer>>>  getPromotionConfig();


}
