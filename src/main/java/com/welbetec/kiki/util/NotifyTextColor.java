/*
 * Guesses whether the system notification style is dark by finding the title text colour of a
 * default notification layout and measuring how far it is from black. For an AppCompatActivity
 * context, the layout is inflated from its resource id, and the title is the view with Android's
 * title id or else the largest TextView. For other contexts, the RemoteViews of a notification
 * titled "DUMMY_TITLE" are applied, and the view showing that text is used. Both paths walk the
 * view tree with traverseViews, and the static cachedTextColor carries the colour out of the
 * visitor and keeps it between calls.
 */
package com.welbetec.kiki.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotifyTextColor {

    private static final String TAG = "x";
    private static final String OP_CHECK_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Largest RGB distance, on a 0–255 scale per channel, that still counts as similar.
     */
    private static final double CONTRAST_THRESHOLD = 180.0;

    /**
     * Written only from the visitor in getTextColorFromCompat; if no view with the dummy text is
     * found, the value from an earlier call, or 0 at first, is returned.
     */
    private static int cachedTextColor;

    /**
     * Light text means a dark background. White 0xFFFFFF is about 441.7 from black, so the result
     * is true; grey 0x616161 is about 168.0, under 180, so it is false. A colour of 0, returned
     * when there is no content view, counts as black and gives false.
     */
    public static boolean isNotificationDark(Context context) {
        int notifTextColor = 0;
        notifTextColor = getNotificationTextColor(context);
        boolean dark = !isColorSimilar(Color.BLACK, notifTextColor);
        return dark;
    }

    private static int getNotificationTextColor(Context context) {
        int color;
        if (context instanceof android.support.v7.app.AppCompatActivity) {
            color = getTextColorFromLayout(context);
        } else {
            color = getTextColorFromCompat(context);
        }
        return color;
    }

    /**
     * Alpha is forced to opaque so only RGB counts; colours are similar when their Euclidean
     * distance in RGB is below the threshold.
     */
    private static boolean isColorSimilar(int color1, int color2) {
        color1 |= 0xff000000;
        color2 |= 0xff000000;
        int dr = Color.red(color1) - Color.red(color2);
        int dg = Color.green(color1) - Color.green(color2);
        int db = Color.blue(color1) - Color.blue(color2);
        double distance = Math.sqrt(dr * dr + dg * dg + db * db);
        return distance < CONTRAST_THRESHOLD;
    }

    /**
     * If no view has the title id, the tree is searched for the TextView that shows the dummy
     * title.
     */
    private static int getTextColorFromCompat(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("DUMMY_TITLE");
        Notification notification = builder.build();
        final RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return 0;
        }
        FrameLayout holder = new FrameLayout(context);
        ViewGroup view = (ViewGroup) contentView.apply(context, holder);
        TextView titleTV = (TextView) view.findViewById(android.R.id.title);
        if (titleTV == null) {
            traverseViews(view, new ViewVisitor() {
                @Override
                public void onVisit(View root) {
                    if (root instanceof TextView) {
                        String text = ((TextView) root).getText().toString();
                        if ("DUMMY_TITLE".equals(text)) {
                            cachedTextColor = ((TextView) root).getCurrentTextColor();
                        }
                    }
                }
            });
            return cachedTextColor;
        }
        return titleTV.getCurrentTextColor();
    }

    /**
     * Without a view carrying the title id, the TextView with the largest text size is taken as
     * the title. maxTextSize starts at the lowest value, so the first view always sets it, and on
     * ties the earlier view in traversal order wins. This path expects at least one TextView in
     * the layout.
     */
    private static int getTextColorFromLayout(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        final RemoteViews contentView = notification.contentView;
        if (contentView == null) {
            return 0;
        }
        int layoutId = contentView.getLayoutId();
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleTV = (TextView) root.findViewById(android.R.id.title);
        if (titleTV == null) {
            final List<TextView> textViews = new ArrayList<>();
            traverseViews(root, new ViewVisitor() {
                @Override
                public void onVisit(View root) {
                    if (root instanceof TextView) {
                        textViews.add((TextView) root);
                    }
                }
            });
            int targetSize = 0;
            float maxTextSize = Integer.MIN_VALUE;
            for (int i = 0, textViewsSize = textViews.size(); i < textViewsSize; i++) {
                TextView textView = textViews.get(i);
                float textSize = textView.getTextSize();
                if (textSize > maxTextSize) {
                    targetSize = i;
                    maxTextSize = textSize;
                }
            }
            return textViews.get(targetSize).getCurrentTextColor();
        }

        return titleTV.getCurrentTextColor();
    }

    /**
     * Pre-order depth-first walk: the visitor sees each parent before its children; a null root or
     * visitor does nothing.
     */
    private static void traverseViews(View root, ViewVisitor visitor) {
        if (root == null || visitor == null)
            return;
        visitor.onVisit(root);
        if (!(root instanceof ViewGroup))
            return;
        ViewGroup vp = (ViewGroup) root;
        for (int i = 0, size = vp.getChildCount(); i < size; i++) {
            traverseViews(vp.getChildAt(i), visitor);
        }
    }

    private interface ViewVisitor {
        void onVisit(View root);
    }
}
