/*
 * Drives the SMS code screen: startCountdown ticks a countdown on the main thread, and verifySms
 * checks a phone and code pair with the server. Both report through a ValueView: a boolean for
 * countdown start and end, an integer for each remaining second, and a separate callback for the
 * success code. Both subscriptions are registered with the base presenter so onDestroy's
 * clearDisposables can reach them, and onDestroy then drops the activity.
 */
package com.welbetec.kiki.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.ValueView;
import com.welbetec.kiki.request.ValifySmsRequest;
import com.welbetec.kiki.util.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VerifySmsPresenter extends BasePresenter {
    private ValueView listener;
    private Activity activity;
    /**
     * This is the countdown length in seconds and also the first value shown; nothing shown here
     * changes it, so every run is 60 ticks.
     */
    private int countdownSeconds = 60;

    public VerifySmsPresenter(@NonNull Activity activity, @NonNull ValueView listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 短信验证码倒计时默认60s
     */
    public void startCountdown() {
        // interval emits 0, 1, 2 and so on, starting immediately; take(60) keeps 0 to 59, and the
        // map turns them into 60 down to 1, so the view sees 60 first and 1 last before
        // onComplete.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take((long) countdownSeconds)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return countdownSeconds - aLong.intValue();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable aDisposable) throws Exception {
                        // This fires on subscription, before the first tick, so the view enters
                        // its counting state at once.
                        listener.onBooleanValue(true);
                    }
                }).subscribe(new Observer<Integer>() {
            @Override
            public void onNext(Integer second) {
                listener.onIntegerValue(second);
            }

            @Override
            public void onComplete() {
                // This runs after the last tick shows 1, which marks the end of the countdown for
                // the view.
                listener.onBooleanValue(false);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable aDisposable) {
                // Registering the countdown lets onDestroy reach it; calling startCountdown again
                // while one is running starts a second countdown alongside it.
                addDisposable(aDisposable);
            }
        });


    }

    /**
     * 验证短信验证码
     */
    public void verifySms(String phone, String smsCode) {
        ValifySmsRequest valifySmsRequest = new ValifySmsRequest(phone, smsCode);
        Observable<BaseBean> networkObservable = HttpManager.getInstance()
                .createService(ApiService.class)
                .verifySms(ApiUrls.CHECK_SMS_CODE_URL, valifySmsRequest);
        LoadingObserver result = new LoadingObserver<BaseBean>(activity) {
            @Override
            public void onNext(BaseBean t) {
                super.onNext(t);
                // Only the success code reaches the listener, through onValueError; any other code
                // shows the server's message as a toast.
                if (t.code == AppConstants.defaultState) {
                    listener.onValueError();
                } else {
                    ToastUtils.postShort(activity, t.message);
                }
            }
        };
        networkObservable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        addDisposable(result);

    }


    @Override
    public void onDestroy() {
        clearDisposables();
        activity = null;
    }
}
