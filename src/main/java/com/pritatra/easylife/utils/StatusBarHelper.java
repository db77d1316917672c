package com.pritatra.easylife.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icon colour to go with the tint that BaseActivity sets.
 */
public class StatusBarHelper {

    /**
     * Dark status bar icons, readable on the white tint of setupStatusBar (API 23+).
     */
    public static void init(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * Light status bar icons again, for the home tab's coloured title.
     */
    public static void applyStatusBar(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
