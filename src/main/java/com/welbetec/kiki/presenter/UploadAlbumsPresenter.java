/*
 * Uploads a list of image paths for the signed-in user and returns the server's result to an
 * AvatarUploadView. UploadAlbumsRequest turns the paths and user id into the parts and id that the
 * upload endpoint takes. The call runs on a new thread and the reply is observed on the main
 * thread. On the success code the view gets the returned info along with the caller's isAvatar
 * flag; other codes toast the server's message.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.UploadAvatorInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.AvatarUploadView;
import com.welbetec.kiki.request.UploadAlbumsRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UploadAlbumsPresenter extends BasePresenter {
    private AvatarUploadView listener;
    private Context context;

    public UploadAlbumsPresenter(Context context, AvatarUploadView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * isAvatar is final so the observer can capture it; it plays no part in the request and is
     * only carried back to the view.
     */
    public void uploadAlbums(final boolean isAvatar, List<String> paths) {
        UploadAlbumsRequest uploadAlbumsRequest = new UploadAlbumsRequest(paths,
                UserPrefs.getUserId(context));
        Observable<BaseBean<UploadAvatorInfo>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class).uploadAvatar(ApiUrls.UPLOAD_IMAGE_URL,
                        uploadAlbumsRequest.getParts(), uploadAlbumsRequest.getUserId());
        LoadingObserver result = new LoadingObserver<BaseBean<UploadAvatorInfo>>(context) {
            @Override
            public void onNext(BaseBean<UploadAvatorInfo> t) {
                super.onNext(t);
                if (t.code == AppConstants.defaultState) {
                    listener.onAvatarUploadResult(isAvatar, t.data);
                } else {
                    ToastUtils.postShort(context, t.message);
                }
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
