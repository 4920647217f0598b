/*
 * Adds a user to, or removes one from, the signed-in user's block list and reports the change to a
 * ShieldingView. A flag chooses between the insert and delete endpoints, and the request holds
 * both user ids. On the success code the flag, the returned info and the caller's list position go
 * back to the view; other codes toast the server's message. The call runs on a new thread, is
 * observed on the main thread, and is registered so onDestroy can clear it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.ShieldingInfo;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.ShieldingView;
import com.welbetec.kiki.request.ShieldingRequest;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShieldingPresenter extends BasePresenter {
    private ShieldingView listener;
    private Context context;;

    public ShieldingPresenter(Context context, ShieldingView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * isShielding and position are final so the anonymous observer can capture them and echo them
     * back; for example, true with position 3 tells the view that the user at row 3 was added.
     */
    public void updateShielding(final boolean isShielding, Integer shieldingId, final int position) {
        ShieldingRequest shieldingRequest = new ShieldingRequest();
        shieldingRequest.userId = UserPrefs.getUserId(context);
        shieldingRequest.blackUserId = shieldingId;
        String url;
        // true selects the insert URL and false the delete URL; the request body is the same
        // either way.
        if (isShielding) {
            url = ApiUrls.INSERT_USER_BLACK_URL;
        } else {
            url = ApiUrls.DELETE_USER_BLACK_URL;
        }
        Observable<BaseBean<ShieldingInfo>> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .shielding(url, shieldingRequest);
        LoadingObserver result = new LoadingObserver<BaseBean<ShieldingInfo>>(context) {
            @Override
            public void onNext(BaseBean<ShieldingInfo> t) {
                super.onNext(t);
                if (t.code == AppConstants.defaultState) {
                    listener.onShieldingChanged(isShielding, t.data, position);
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
