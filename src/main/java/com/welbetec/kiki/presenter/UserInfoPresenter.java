/*
 * Sends profile changes to the server. When a change applies to the signed-in user, it also
 * mirrors it in UserPrefs and in the NIM SDK user profile. updateUserInfo posts the request on a
 * new thread. On the main thread, a success code triggers the local save and the IM update for the
 * own account, then view.onSimpleEvent for any account. Non-success codes and transport errors
 * produce no view callback here, and the observer is registered so that onDestroy can cancel it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.SimpleView;
import com.welbetec.kiki.request.ChangeUserInfoRequest;
import com.welbetec.kiki.util.LogUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter {

    private Context context;

    private SimpleView view;

    public UserInfoPresenter(Context context, SimpleView view) {
        this.context = context;
        this.view = view;
    }

    public void updateUserInfo(final ChangeUserInfoRequest request) {
        Observable<BaseBean> observable = HttpManager.getInstance().createService(ApiService.class).changeUserInfo(ApiUrls.UPDATE_USER_INFO_URL, request);

        LoadingObserver observer = new LoadingObserver<BaseBean>(context) {
            @Override
            public void onNext(BaseBean result) {
                super.onNext(result);
                if (result.code == AppConstants.defaultState) {
                    // The local cache and the IM profile are touched only when the edited user is
                    // the one stored in UserPrefs.
                    if (request != null && request.userId == UserPrefs.getUserId(context)) {
                        String avatarUrl = "";
                        // The first photo becomes the avatar, and a null or empty list leaves an
                        // empty string; for example, photos [a, b] give a.
                        if (request.userPhotos != null && request.userPhotos.size() > 0) {
                            avatarUrl = request.userPhotos.get(0);
                        }
                        // Saves the fields the request carried, together with the derived avatar
                        // URL.
                        UserPrefs.saveProfile(context, request.nickname, request.sign, request.homeTown, request.emotionalState, request.occupation, request.school, request.address, request.sexualOrientation, avatarUrl);

                        // keep the IM profile in sync with the new nickname and avatar
                        Map<UserInfoFieldEnum, Object> map = new HashMap<>(1);
                        map.put(UserInfoFieldEnum.Name, request.nickname);
                        map.put(UserInfoFieldEnum.AVATAR, avatarUrl);

                        // Fire-and-forget: the callback only logs the result code, so a failed IM
                        // update does not stop onSimpleEvent.
                        NIMClient.getService(UserService.class)
                                .updateUserInfo(map)
                                .setCallback(new RequestCallbackWrapper<Void>() {
                                    @Override
                                    public void onResult(final int code, Void result, Throwable exception) {
                                        LogUtils.d("code:" + code);
                                    }
                                });
                    }

                    // Called on any success code, whether or not the local profile was updated.
                    view.onSimpleEvent();
                }
            }
        };

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        clearDisposables();
        context = null;
    }
}
