/*
 * Detects the soft keyboard opening and closing by watching global layout passes on a root view,
 * and forwards each change to registered listeners. The constructor registers the object with the
 * view's ViewTreeObserver. Each layout pass compares the root view height with the visible window
 * frame and flips keyboardShown only when the difference crosses 100 pixels. detach removes the
 * registration.
 */
package com.welbetec.kiki.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 键盘出现消失监听
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 键盘监听接口（通知键盘的隐藏和显示）
     */
    public interface KeyboardListener {
        /**
         * 键盘显示时调用
         *
         * @param keyboardHeight 键盘的高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 键盘隐藏时调用
         */
        void onKeyboardHidden();
    }

    private final View rootView;
    /**
     * Listeners are notified only when a layout pass changes this flag, so repeated passes in the
     * same state stay silent.
     */
    private boolean keyboardShown;

    /**
     * Set on each shown event and kept after the keyboard hides.
     */
    private int keyboardHeight;

    /**
     * Notification iterates this list, so adding or removing listeners from inside a callback
     * throws ConcurrentModificationException.
     */
    private final List<KeyboardListener> listeners = new LinkedList<>();

    public KeyboardVisibilityListener(View rootView) {
        this(rootView, false);
    }

    /**
     * Passing true means the first layout with a small difference reports hidden.
     */
    public KeyboardVisibilityListener(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this); //实现视图树的监听
    }

    /**
     * 获取根视图在窗体的可视区域，根据与根视图高度的差值确定键盘是显示还是隐藏
     */
    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r); //r表示该view在应用程序窗体的可视区域
        // For example, a root height of 1920 and a frame from 0 to 1100 give 820, so the keyboard
        // is reported shown with height 820.
        final int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top); //变量heightDiff表示窗体的高度与应用程序的高的差值
        // A difference of exactly 100 matches neither branch and leaves the state unchanged.
        if (!keyboardShown && heightDiff > 100) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff); //如果高度的差值大于100，表示键盘出现
        } else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false; //键盘隐藏
            notifyKeyboardHidden();
        }
    }

    /**
     * Changes the state without notifying anyone; the next layout pass compares against it.
     */
    public void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops watching the root view, which may outlive the screen that made this listener.
     */
    public void detach() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 通知键盘显示
     *
     * @param keyboardHeight 键盘的高度
     */
    private void notifyKeyboardShown(final int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (final KeyboardListener listener : listeners) {
            // Null entries are skipped rather than throwing.
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (final KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }
}
