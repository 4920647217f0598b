/*
 * Handles publishing for an UploadView: fetching a video upload signature, posting a new dynamic
 * that describes an uploaded video, and uploading an avatar image. Each method builds an
 * ApiService call and subscribes a LoadingObserver on a new thread, with results delivered on the
 * main thread. Each observer is registered so that onDestroy can dispose pending calls before
 * dropping the context.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.R;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.UploadAvatorInfo;
import com.welbetec.kiki.bean.VideoSignInfo;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.UploadView;
import com.welbetec.kiki.request.UploadAlbumsRequest;
import com.welbetec.kiki.request.UploadVideoRequest;
import com.welbetec.kiki.util.FileUtils;
import com.welbetec.kiki.util.ToastUtils;

public class VideoUploadPresenter extends BasePresenter {

    private Context context;
    private UploadView view;

    public VideoUploadPresenter(Context context, UploadView view) {
        this.context = context;
        this.view = view;
    }

    public void loadVideoSignInfo() {
        io.reactivex.Observable<BaseBean<VideoSignInfo>> observable = HttpManager.getInstance().createService(ApiService.class)
                .getVideoSign(ApiUrls.UPLOAD_SIGNATURE_URL);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<VideoSignInfo> baseBean) {
                super.onNext(baseBean);
                // Only a success code reaches onVideoSignLoaded. Other codes end here with no
                // toast and no view call.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onVideoSignLoaded(baseBean.data);
                }
            }

        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);

    }

    public void uploadVideo(UploadVideoRequest request) {
        // The response is typed as a raw BaseBean, since only its code and message are read.
        io.reactivex.Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class)
                .uploadVideo(ApiUrls.INSERT_DYNAMIC_URL, request);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean baseBean) {
                super.onNext(baseBean);
                // On success the view gets onUploadStart and a success toast is shown. A failure
                // code only shows the server message as a toast.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onUploadStart();
                    ToastUtils.postShort(context, R.string.send_video_succ);
                } else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }

        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }


    public void uploadAvatar(String imgPath) {
        // The whole image file is read into memory and sent as a multipart request together with
        // its path. The user id sent alongside the parts comes from the request object.
        byte[] bytes = FileUtils.readBytes(imgPath);
        UploadAlbumsRequest request = new UploadAlbumsRequest(bytes, imgPath);
        io.reactivex.Observable<BaseBean<UploadAvatorInfo>> observable = HttpManager.getInstance().createService(ApiService.class)
                .uploadAvatar("user/image/upload", request.getParts(), request.getUserId());
        LoadingObserver observer = new LoadingObserver(context, false) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<UploadAvatorInfo> baseBean) {
                super.onNext(baseBean);
                // Server failure codes only show a toast; onUploadFailed is reached only through
                // onError.
                if (baseBean.code == AppConstants.defaultState) {
                    view.onAvatorUploaded(baseBean.data);
                } else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // After LoadingObserver's error handling, the view receives a fixed failure
                // message rather than the throwable's text.
                view.onUploadFailed("发布失败，请重试");
            }
        };

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
