/*
 * Reports the back key's release to an OnKeyBoardHideListener before the input method sees it.
 * With no listener, the default handling applies. With one, the superclass still runs and the
 * listener is notified. It then returns false so the event goes on to the input method, which can
 * then hide the keyboard.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class TextEditTextView extends android.support.v7.widget.AppCompatEditText {

    private OnKeyBoardHideListener listener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener == null) {
                return super.onKeyPreIme(keyCode, event);
            } else {
                // 返回键收起软键盘时通知监听者
                super.onKeyPreIme(keyCode, event);
                listener.onKeyBoardHide();
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener listener) {
        this.listener = listener;
    }

    public interface OnKeyBoardHideListener {

        void onKeyBoardHide();
    }
}
