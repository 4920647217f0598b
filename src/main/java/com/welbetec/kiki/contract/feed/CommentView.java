/*
 * Result side of the SMS code request: besides what LoadView declares, it reports success, or
 * failure with its code and message.
 */
package com.welbetec.kiki.contract.feed;

import com.welbetec.kiki.contract.LoadView;

/**
 * 验证码发送结果
 */
public interface CommentView extends LoadView {
    void onSendSuccess();

    void onSendFailure(int code, String message);
}
