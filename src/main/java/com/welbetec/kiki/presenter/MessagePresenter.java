/*
 * Fetches a user's push-message read state for a MsgReadView. queryMessageReadState sends the
 * given user id to the queryPushMsgReadState path on the io scheduler, delivers on the Android
 * main thread and passes the response data to onMsgRead. The observer is registered so that
 * onDestroy clears it.
 */
package com.welbetec.kiki.presenter;

import android.content.Context;

import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.MsgReadBean;
import com.welbetec.kiki.contract.MsgReadView;
import com.welbetec.kiki.request.MessageListRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 消息读取状态P层
 */
public class MessagePresenter extends BasePresenter{
    private Context context;
    private MsgReadView view;

    public MessagePresenter(Context context, MsgReadView view){
        this.context = context;
        this.view = view;
    }
    public void queryMessageReadState(int userId){
        // The user id comes from the caller rather than from UserPrefs, unlike in the follow, like
        // and logout presenters.
        MessageListRequest msgReq = new MessageListRequest(userId);
        Observable<BaseBean<MsgReadBean>> observable;
        observable = HttpManager.getInstance()
                .createService(ApiService.class)
                .queryMessages("user/app-user/queryPushMsgReadState", msgReq);
        // The second LoadingObserver argument is false here, unlike the single-argument form the
        // other presenters use.
        LoadingObserver<BaseBean<MsgReadBean>> observer = new LoadingObserver<BaseBean<MsgReadBean>>(context, false){
            @Override
            public void onNext(BaseBean<MsgReadBean> msgReadBeanBaseBean) {
                super.onNext(msgReadBeanBaseBean);
                // Only data is forwarded, with no code or null check on the bean.
                view.onMsgRead(msgReadBeanBaseBean.data);
            }

            @Override
            public void onError(Throwable e) {
                // The override only defers to LoadingObserver, so a failed query does not reach
                // the view.
                super.onError(e);
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void onDestroy() {
        // The context is dropped before pending requests are cleared.
        context = null;
        clearDisposables();
    }
}
