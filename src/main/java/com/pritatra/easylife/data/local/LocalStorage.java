package com.pritatra.easylife.data.local;

import android.content.Context;

import com.pritatra.easylife.data.prefs.CommonPrefs;

/**
 * Values kept on the device for screens that cannot get them from the server.
 */
public class LocalStorage {

    /**
     * The last reason given for rejecting the user's identity authentication, as kept by
     * CommonPrefs. Empty when none is saved.
     */
    public static String getRejectReason(Context context) {
        return CommonPrefs.getAuthReason(context);
    }
}
