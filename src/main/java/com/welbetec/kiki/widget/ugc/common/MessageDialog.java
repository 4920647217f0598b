/*
 * Builds and shows a one-button alert whose OK press hands the dialog's positive button view to an
 * optional View.OnClickListener.
 */
package com.welbetec.kiki.widget.ugc.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A title, a message and one OK button that closes the dialog and then calls the listener.
 */
public class MessageDialog {

    public static void show(Context context, String title, String message, final View.OnClickListener listener) {
        // Not cancelable, so back presses and outside touches leave the dialog open and OK is the
        // only way out.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE here, so the listener receives the OK button view.
                    // A null listener just lets the dialog close.
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
    }
}
