/*
 * Shows, hides, toggles and checks the soft keyboard through InputMethodManager, looked up from a
 * view, activity or context. Hiding uses a window token, either the activity's decor view or the
 * given view's. The delayed show posts to a Handler on the calling thread.
 */
package com.welbetec.kiki.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//android 键盘隐藏显示工具类
public class KeyboardUtils {
	
	public static void showSoftInput(final View view) {
        // 只有获取焦点，才能键盘弹出
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager != null){
        	// SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may ignore the
        	// request.
        	inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(final Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            // The decor view's token closes the keyboard for the activity window whichever view
            // has focus.
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideSoftInputFromView(final View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager != null){
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    public static void toggleSoftInput(final Context context) {
    	InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Hides the keyboard if it is shown, otherwise shows it. With HIDE_NOT_ALWAYS, a keyboard
    	// opened with SHOW_FORCED is not hidden.
    	inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInputDelayed(final View view, long delayTime) {
        // new Handler() binds to the calling thread's Looper, so the caller must be on a looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                showSoftInput(view);
            }
        }, delayTime);
    }
    
    public static boolean isSoftInputActive(EditText input) {
    	InputMethodManager imm = (InputMethodManager) input.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    	// isActive() with no argument reports whether any view in the window is the active input
    	// target. It does not check this EditText or whether the keyboard is visible.
    	return imm.isActive();
    }
    
    public static void toggleSoftInputForEdit(EditText input) {
    	InputMethodManager imm = (InputMethodManager) input.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    	// The EditText supplies only the context, and the toggle is the same as toggleSoftInput.
    	imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
}
