// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent, not served): analytics
// are not rebuilt and nothing is recorded or sent. The single-letter names are the ones the callers
// use.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /**
     * A switch set when an activity is created.
     */
    public static void a(boolean enabled) {
    }

    /**
     * The activity is paused.
     */
    public static void a(Context context) {
    }

    /**
     * The activity is resumed.
     */
    public static void b(Context context) {
    }
}
