/*
 * Shows toasts in two ways. The post* methods hop to the main thread through a Handler and reuse
 * one cached custom-layout Toast under a lock, rewriting its text and duration so repeated calls
 * update one instance. The show* methods and createToast build a fresh toast on each call on the
 * caller's thread. The cached toast is built with the context of the first post* call that needs
 * it.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetec.kiki.R;

public class ToastUtils {

    /**
     * Created lazily by the first post* call and never reset, so later calls reuse a view inflated
     * with that first caller's context.
     */
    private static Toast toast;
    /**
     * Bound to the main looper so post* can be called from any thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * In this class the toast field is read and written inside synchronized(lock) everywhere
     * except in createToast and the show* methods, which use local toasts.
     */
    private static final Object lock = new Object();

    //默认显示时间为短
    public static void postShort(@NonNull final Context context, @NonNull final String text) {
        // The runnable runs later on the main looper, so this method returns before the toast is
        // updated or shown.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (toast != null) {
                        // The cast and lookup rely on the cached toast having been built by
                        // createToast with layout_custom_toast, whose text view has id R.id.text.
                        TextView textView = (TextView) toast.getView().findViewById(R.id.text);
                        textView.setText(text);
                        // The duration is rewritten each time because a previous postLong may have
                        // left LENGTH_LONG on the shared instance.
                        toast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        toast = createToast(context, text, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            }
        });
    }

    /**
     * The text is resolved from the resource id when the runnable runs, through
     * TextView.setText(int).
     */
    public static void postShort(@NonNull final Context context, @NonNull final int textRes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (toast != null) {
                        TextView textView = (TextView) toast.getView().findViewById(R.id.text);
                        textView.setText(textRes);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    } else {
                        toast = createToast(context, textRes, Toast.LENGTH_SHORT);
                    }
                    toast.show();
                }
            }
        });
    }

    /**
     * Same flow as postShort, but it stores LENGTH_LONG on the shared toast.
     */
    public static void postLong(@NonNull final Context context, @NonNull final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (toast != null) {
                        TextView textView = (TextView) toast.getView().findViewById(R.id.text);
                        textView.setText(text);
                        toast.setDuration(Toast.LENGTH_LONG);
                    } else {
                        toast = createToast(context, text, Toast.LENGTH_LONG);
                    }
                    toast.show();
                }
            }
        });
    }

    public static void postLong(@NonNull final Context context, @NonNull final int textRes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (toast != null) {
                        TextView textView = (TextView) toast.getView().findViewById(R.id.text);
                        textView.setText(textRes);
                        toast.setDuration(Toast.LENGTH_LONG);
                    } else {
                        toast = createToast(context, textRes, Toast.LENGTH_LONG);
                    }
                    // Only this variant brings the toast view to the front before showing it.
                    toast.getView().bringToFront();
                    toast.show();
                }
            }
        });
    }

    /**
     * The local variable shadows the cached field, so this builds a standalone centered toast and
     * leaves the cache untouched.
     */
    public static Toast createToast(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.layout_custom_toast, null);
        TextView textView = (TextView) toastView.findViewById(R.id.text);
        textView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastView);
        return toast;
    }

    public static Toast createToast(Context context, int textRes, int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.layout_custom_toast, null);
        TextView textView = (TextView) toastView.findViewById(R.id.text);
        textView.setText(textRes);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastView);
        return toast;
    }

    /**
     * The caller's view is used as given, and no gravity is set, so the platform's default
     * position applies.
     */
    public static void showViewLong(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showViewShort(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLong(Context context, @StringRes int resTime) {
        // Toast.makeText needs a thread with a Looper, so unlike post*, the show* methods should
        // be called on the main thread.
        Toast.makeText(context, resTime, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, @StringRes int resTime) {
        Toast.makeText(context, resTime, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongFormatted(Context context, int resourceId, Object... params) {
        // The resource string serves as the format pattern; too few params makes String.format
        // throw a MissingFormatArgumentException.
        Toast.makeText(context, String.format(context.getString(resourceId), params),
                Toast.LENGTH_LONG).show();
    }

    public static void showShortFormatted(Context context, int resourceId, Object... params) {
        Toast.makeText(context, String.format(context.getString(resourceId), params),
                Toast.LENGTH_SHORT).show();
    }

    public static void showLongFormatted(Context context, String format, Object... params) {
        // Same as the resource variant, but the caller passes the pattern string directly.
        Toast.makeText(context, String.format(format, params),
                Toast.LENGTH_LONG).show();
    }

    public static void showShortFormatted(Context context, String format, Object... params) {
        Toast.makeText(context, String.format(format, params),
                Toast.LENGTH_SHORT).show();
    }
}
