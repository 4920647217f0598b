/*
 * Singleton that turns each API call into a cancellable request handle. Each public method builds
 * either a request object or a string map of parameters, asks the shared ApiService for the
 * matching Observable, and passes it with the caller's ResultCallback to createCall. createCall
 * wraps both in a RequestPresenter, which the caller keeps as a LoadingCallback to cancel the
 * request later. getInstance must run before any other method, because it is the only place the
 * static service field is set. Map parameters come from buildParams, which reads alternating keys
 * and values, or from buildObjectParams, which pairs two parallel arrays.
 */
package com.welbetec.kiki.base;

import android.util.Log;

import io.reactivex.Observable;

import com.welbetec.kiki.analytics.LoadingCallback;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.bean.AddCancelFollowBean;
import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.DynamicCommentModel;
import com.welbetec.kiki.bean.DynamicDetaisModel;
import com.welbetec.kiki.bean.FollowStateBean;
import com.welbetec.kiki.bean.LabelInfo;
import com.welbetec.kiki.bean.MsgReadBean;
import com.welbetec.kiki.bean.PlayVideoListBean;
import com.welbetec.kiki.bean.PpVideobean;
import com.welbetec.kiki.bean.QAbean;
import com.welbetec.kiki.bean.RecommendListInfo;
import com.welbetec.kiki.bean.RecommendVideoListBean;
import com.welbetec.kiki.bean.VideoCommentBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.request.AddDynamicCommentRequest;
import com.welbetec.kiki.request.ChatRequest;
import com.welbetec.kiki.request.CommentStarRequest;
import com.welbetec.kiki.request.DanmakuRequest;
import com.welbetec.kiki.request.DeleteCommentRequest;
import com.welbetec.kiki.request.DeleteDynamicVideoRequest;
import com.welbetec.kiki.request.DynamicLikeRequest;
import com.welbetec.kiki.request.FollowRequest;
import com.welbetec.kiki.request.HiStateRequest;
import com.welbetec.kiki.request.QueryReplayCommentRequest;
import com.welbetec.kiki.request.RecommendVideoListRequest;
import com.welbetec.kiki.request.SendSmsRequest;
import com.welbetec.kiki.request.VideoCommentRequest;
import com.welbetec.kiki.request.VideoPlayListRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApiManager {
    private static ApiManager instance;
    /**
     * Static and assigned only inside getInstance's first branch, so it stays null until
     * getInstance has run once.
     */
    static ApiService service;

    /**
     * The first call builds the instance and the service from HttpManager; every later call
     * returns that same instance without touching the service again.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
            service = HttpManager.getInstance().createService(ApiService.class);
        }
        return instance;
    }

    /**
     * Pairs the observable with the callback in a RequestPresenter and returns it as the handle
     * the caller uses to cancel.
     */
    private LoadingCallback createCall(Observable observable, ResultCallback callback) {
        return new RequestPresenter<>(observable, callback);
    }

    /**
     * Reads param as alternating key, value. Fewer than two entries, or an odd count (which also
     * logs an error), gives an empty map. A pair whose value is the text "null" is left out. A
     * repeated key keeps its last value, since HashMap.put overwrites. Example:
     * ("id","5","name","null","page","2") gives {id=5, page=2}.
     */
    private Map<String, String> buildParams(String... param) {
        int length = param.length;
        Map map = new HashMap();
        if (length < 2) {
            return map;//param数量小于2
        } else {
            int m = length % 2;//总数对2取模
            if (m == 0) {
                // Every index is visited, but only even ones act. Because the count is even,
                // param[i + 1] is always in range: for a length of 4, i = 2 is the last index that
                // acts, and it reads param[3].
                for (int i = 0; i < param.length; i++) {
                    int j = i % 2;//奇数对2取模（1） 偶数对2取模（0）
                    if (j == 0) {
                        // This compares against the four-letter string, not a null reference. A
                        // real null value passes the check and is stored as a null map value.
                        if (!"null".equals(param[i + 1])) {
                            map.put(param[i], param[i + 1]);
                        }
                    }
                }
            } else {
                //输入的数据错误//key ....value
                Log.e("httpManager", "ApiManagerparam ....key...value  error");
            }

            return map;
        }
    }

    /**
     * Pairs keys[i] with values[i] by index. values must be at least as long as keys, or the loop
     * throws ArrayIndexOutOfBoundsException; any extra values are ignored.
     */
    private Map<String, Object> buildObjectParams(String[] keys, Object[] values) {
        Map map = new HashMap();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    /**
     * The varargs are alternating key and value strings, handled by buildParams with its empty-map
     * rules.
     */
    public LoadingCallback getLabelInfo(ResultCallback<LabelInfo> callback, String... param) {
        return createCall(service.queryLabelInfoById(buildParams(param)), callback);
    }

    /**
     * Hands the service an explicit URL constant, ApiUrls.QUERY_DYNAMIC_URL, together with the
     * request body.
     */
    public LoadingCallback getRecommendVideoList(ResultCallback<RecommendVideoListBean> callback, RecommendVideoListRequest request) {
        return createCall(service.queryRecommendVideos(ApiUrls.QUERY_DYNAMIC_URL, request), callback);
    }



    public LoadingCallback getRecommendList(ResultCallback<RecommendListInfo> callback, RecommendVideoListRequest request) {
        return createCall(service.queryRecommendDynamics(request), callback);
    }

    /**
     * Sends the ChatRequest to the URL held in QUERY_FOLLOW_STATE_URL and expects a
     * FollowStateBean back.
     */
    public LoadingCallback getChat(ResultCallback<FollowStateBean> callback, ChatRequest request) {
        return createCall(service.sendChat(ApiUrls.QUERY_FOLLOW_STATE_URL, request), callback);
    }

    /**
     * The success type is the same HiStateRequest class that is sent.
     */
    public LoadingCallback getHiState(ResultCallback<HiStateRequest> callback, HiStateRequest request) {
        return createCall(service.hiNumber(request), callback);
    }


    public LoadingCallback getDynamicDetails(ResultCallback<List<DynamicDetaisModel>> callback, String[] params) {
        return createCall(service.queryUserMatchingGame(buildParams(params)), callback);
    }

    public LoadingCallback getPpVideo(ResultCallback<PpVideobean> callback, String[] params) {
        return createCall(service.queryMatchingGameVideoLimit(buildParams(params)), callback);
    }

    /**
     * Names and Integer values arrive as parallel arrays and are combined by buildObjectParams, so
     * both arrays must line up index by index.
     */
    public LoadingCallback getDynamicDetail(ResultCallback<DynamicDetaisModel> callback, String params[], Integer values[]) {
        return createCall(service.queryAssistantVideoConfigure(buildObjectParams(params, values)), callback);
    }

    public LoadingCallback addCancelFollow(ResultCallback<AddCancelFollowBean> callback, String[] params) {
        return createCall(service.redisMatchingGameRecord(buildParams(params)), callback);
    }

    public LoadingCallback getContacts(ResultCallback<List<Contactbean>> callback,String... params){
        return createCall(service.queryMutualLiking(buildParams(params)),callback);
    }
    public LoadingCallback getMsgRead(ResultCallback<MsgReadBean> callback,String... params){
        return createCall(service.queryPushMsgReadState(buildParams(params)),callback);
    }

    /**
     * From here on, sendSms, getVideoPlayList, likeDynamic, cancelLikeDynamic, follow,
     * deleteDynamicVideo and addShareCount take the request first and the callback second; every
     * other method puts the callback first.
     */
    public LoadingCallback sendSms(SendSmsRequest request, ResultCallback<String> callback) {
        return createCall(service.sendSmsCode(request), callback);
    }

    public LoadingCallback getVideoPlayList(VideoPlayListRequest request,ResultCallback<PlayVideoListBean> callback) {
        return createCall(service.queryDynamicDetails(request), callback);
    }
    /**
     * The only call that takes no parameters.
     */
    public LoadingCallback getQaList(ResultCallback<List<QAbean>> callback) {
        return createCall(service.queryQuestionsAnswers(), callback);
    }

    public LoadingCallback likeDynamic(DynamicLikeRequest request, ResultCallback<String> callback) {
        return createCall(service.insertDynamicLike(request), callback);
    }

    /**
     * Uses the same DynamicLikeRequest as likeDynamic; only the service method differs.
     */
    public LoadingCallback cancelLikeDynamic(DynamicLikeRequest request, ResultCallback<String> callback) {
        return createCall(service.deleteDynamicLike(request), callback);
    }

    public LoadingCallback follow(FollowRequest request, ResultCallback<FollowStateBean> callback) {
        return createCall(service.insertFollow(request), callback);
    }

    public LoadingCallback getDanmaku(ResultCallback<LinkedList<DynamicCommentModel>> callback, DanmakuRequest request) {
        return createCall(service.queryBarrageByDynamicId(request), callback);
    }

    public LoadingCallback deleteDynamicVideo(DeleteDynamicVideoRequest request, ResultCallback<Integer> callback) {
        return createCall(service.deleteDynamic(request), callback);
    }

    /**
     * Reuses DeleteDynamicVideoRequest as the body for the share-count call.
     */
    public LoadingCallback addShareCount(DeleteDynamicVideoRequest request, ResultCallback<Integer> callback) {
        return createCall(service.shareCountAddOne(request), callback);
    }

    public LoadingCallback starComment(ResultCallback<String> callback, CommentStarRequest request) {
        return createCall(service.insertCommentLike(request), callback);
    }

    /**
     * Same CommentStarRequest as starComment, sent to the delete-like service method.
     */
    public LoadingCallback unstarComment(ResultCallback<String> callback, CommentStarRequest request) {
        return createCall(service.deleteCommentLike(request), callback);
    }

    public LoadingCallback getVideoComments(ResultCallback<VideoCommentBean> callback, VideoCommentRequest request) {
        return createCall(service.queryComment(request), callback);
    }

    /**
     * Deletion is sent to the service's updateCommentState method rather than a delete method.
     */
    public LoadingCallback deleteComment(ResultCallback<String> callback, DeleteCommentRequest request) {
        return createCall(service.updateCommentState(request), callback);
    }

    public LoadingCallback addDynamicComment(ResultCallback<Integer> callback, AddDynamicCommentRequest request) {
        return createCall(service.insertDynamicComment(request), callback);
    }

    public LoadingCallback queryReplyComment(ResultCallback<DynamicCommentModel> callback, QueryReplayCommentRequest request) {
        return createCall(service.queryCommentDetails(request), callback);
    }



}
