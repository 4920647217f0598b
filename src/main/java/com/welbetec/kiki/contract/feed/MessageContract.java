/*
 * Holds two view types and one presenter type: MessageView gets a MsgReadBean and a contact list,
 * MessageCountView gets read and unread counts, and Presenter loads contacts and marks messages
 * read for a user id.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.bean.Contactbean;
import com.welbetec.kiki.bean.MsgReadBean;
import com.welbetec.kiki.contract.LoadView;

import java.util.List;

public class MessageContract {
    // 消息读取状态和联系人数据接口
    public interface MessageView extends LoadView {
        void setLastNotification(MsgReadBean bean);
        void loadContacts(List<Contactbean> contactbeans);
    }

    public interface Presenter {
        void loadContacts(int userId);
        void markMsgRead(int userId);
    }

    // 消息数量数据接口
    public interface MessageCountView {
        void onReadCount(int count);
        void onUnreadCount(int count);
    }
}
