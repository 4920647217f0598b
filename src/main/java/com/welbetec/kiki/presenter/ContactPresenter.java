/*
 * Loads a user's contact list and message-read status through ApiManager and pushes the results to
 * a MessageContract.MessageView. Both calls pass the user id as a string under a bundle key and
 * register the returned disposable with the paging presenter base. loadContacts brackets its
 * request with onLoadStart and onLoadEnd, while markMsgRead updates the view without load signals.
 * Failures of either call go to onLoadError.
 */
package com.welbetec.kiki.presenter;

import com.welbetec.kiki.base.ApiManager;
import com.welbetec.kiki.base.BasePagingPresenter;
import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.MsgReadBean;
import com.welbetec.kiki.analytics.ResultCallback;
import com.welbetec.kiki.constant.ThirdPartyKeys;
import com.welbetec.kiki.contract.feed.MessageContract;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter extends BasePagingPresenter<MessageContract.MessageView> implements MessageContract.Presenter {

    public ContactPresenter(MessageContract.MessageView view) {
        super(view);
    }

    @Override
    public void loadContacts(int userId) {
        view.onLoadStart();
        // The id is sent under myUserIdKey here, while markMsgRead uses userIdKey; userId + ""
        // turns it into a string.
        addDisposable(ApiManager.getInstance().getContacts(new ResultCallback<List<Contactbean>>() {

            @Override
            public void onComplete() {
                // onLoadEnd is called when the request completes, after its result.
                view.onLoadEnd();
            }

            @Override
            public void onSuccess(List<Contactbean> response) {
                // A null body is replaced with an empty list, so the view's loadContacts never
                // receives null.
                if (response == null) {
                    response = new ArrayList<>();
                }

                ((MessageContract.MessageView)view).loadContacts(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onLoadError(code, msg);
            }
        }, ThirdPartyKeys.BundleKeys.myUserIdKey, userId + ""));
    }

    @Override
    public void markMsgRead(int userId) {
        addDisposable(ApiManager.getInstance().getMsgRead(new ResultCallback<MsgReadBean>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(MsgReadBean response) {
                ((MessageContract.MessageView)view).setLastNotification(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A read-status failure is reported through the same onLoadError as a contact-load
                // failure.
                view.onLoadError(code, msg);
            }
        }, ThirdPartyKeys.BundleKeys.userIdKey, userId + ""));
    }
}
