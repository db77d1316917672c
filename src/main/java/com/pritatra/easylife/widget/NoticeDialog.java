/*
 * Shows an announcement's title and content in a plain alert dialog with a single button.
 */
package com.pritatra.easylife.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.pritatra.easylife.data.entity.common.NoticeInfo;

/**
 * Shows the latest announcement. No notice (null) shows nothing.
 */
public class NoticeDialog {

    public static void show(Context context, NoticeInfo notice) {
        if (notice == null) {
            return;
        }
        // The button's listener is null, so a tap only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(notice.getTitle())
                .setMessage(notice.getContent())
                .setPositiveButton("知道了", null)
                .show();
    }
}
