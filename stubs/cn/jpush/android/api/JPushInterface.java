// Stand-in for the JPush SDK (an outside push service, not served by any registry here): keeps the alias and tags in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static boolean initialized;
    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
        // Only sets a flag, which setAliasAndTags never checks; the SDK's init starts its push
        // service.
        initialized = true;
    }

    /**
     * A null alias or null tags leave that value unchanged; an empty one clears it. The result
     * (0 = success) reaches the callback on the main looper.
     */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias.length() == 0 ? null : newAlias;
            }
            if (newTags != null) {
                tags = newTags.isEmpty() ? null : new LinkedHashSet<String>(newTags);
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, newTags);
                }
            });
        }
    }
}
