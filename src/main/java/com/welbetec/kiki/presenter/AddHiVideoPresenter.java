/*
 * Sends two upload-related requests for the signed-in user and routes the server's reply to a
 * MessageView. addHiVideo posts a cover and video URL pair and, on the success code, stores the
 * pair locally before notifying the view. addVideoRecord posts a record built from an
 * UploadRecord.VideoInfo and hands the server's message to the view. Both run the call on a new
 * thread, deliver results on the Android main thread, show any other code's message as a toast,
 * and register the observer so onDestroy can clear it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.constant.ThirdPartyKeys;
import com.welbetec.kiki.contract.MessageView;
import com.welbetec.kiki.request.AddHiVideoRequest;
import com.welbetec.kiki.util.CommonUtils;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.widget.ugc.data.UploadRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddHiVideoPresenter extends BasePresenter {
    private MessageView listener;
    private Context context;

    public AddHiVideoPresenter(Context context, MessageView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 添加Hi视频
     * @param videoUrl 视频地址
     */
    public void addHiVideo(final String videoUrl, final String coverUrl) {
        // The user id is read from UserPrefs when the call is made, so the request names whoever
        // is signed in at that moment, not when the presenter was built.
        AddHiVideoRequest addHiVideoRequest = new AddHiVideoRequest(UserPrefs.getUserId(context),
                coverUrl, videoUrl);
        Observable<BaseBean> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class).uploadHiVideo(ApiUrls.INSERT_HI_VIDEO_URL, addHiVideoRequest);
        LoadingObserver result = new LoadingObserver<BaseBean>(context) {
            @Override
            public void onNext(BaseBean t) {
                super.onNext(t);
                // The pair is saved locally only when the server reports success, so a rejected
                // upload leaves the previously stored Hi video unchanged.
                if (t.code == AppConstants.defaultState) {
                    UserPrefs.saveHiVideo(context, coverUrl, videoUrl);
                    listener.onMessageStart();
                } else {
                    ToastUtils.postShort(context, t.message);
                }
            }
        };
        // The network call runs on a fresh thread while onNext runs on the main thread, which is
        // what lets it call the view and post toasts directly.
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }

    /**
     * 添加我的视频记录
     * @param videoInfo 我上传的视频信息
     */
    public void addVideoRecord(UploadRecord.VideoInfo videoInfo) {
        // The array holds alternating key and value entries, five pairs in ten elements; the
        // numeric user id is concatenated with "" so it fits the String array.
        String[] keysAndValues = {
                ThirdPartyKeys.BundleKeys.questionsIdKey, videoInfo.questionsId,
                ThirdPartyKeys.BundleKeys.coverUrlKey, videoInfo.coverUrl,
                ThirdPartyKeys.BundleKeys.userIdKey, UserPrefs.getUserId(context) + "",
                ThirdPartyKeys.BundleKeys.videoUrlKey, videoInfo.videoUrl,
                ThirdPartyKeys.BundleKeys.thumbnailKey, videoInfo.thumbnail
        };
        Observable<BaseBean> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class).insertMatchingGame(CommonUtils.toMap(keysAndValues));
        LoadingObserver result = new LoadingObserver<BaseBean>(context) {
            @Override
            public void onNext(BaseBean t) {
                super.onNext(t);
                if (t.code == AppConstants.defaultState) {
                    // On success the view receives the server's own message text rather than a
                    // fixed string.
                    listener.onMessageResult(t.getMessage());
                } else {
                    ToastUtils.postShort(context, t.message);
                }
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);
    }
}
