package com.pritatra.easylife.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * A resource id of 0 means no text: callers pass 0 for the title.
     */
    public static Dialog showProgressDialog(Context context, int titleId, int messageId) {
        String title = titleId == 0 ? "" : context.getString(titleId);
        String message = messageId == 0 ? "" : context.getString(messageId);
        return showProgressDialog(context, title, message);
    }

    /**
     * Shows an indeterminate progress dialog that the user cannot cancel; the caller dismisses it
     * when its request ends. An empty title shows no title bar.
     */
    public static Dialog showProgressDialog(Context context, String title, String message) {
        return ProgressDialog.show(context, title, message, true, false);
    }
}
