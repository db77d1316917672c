package com.pritatra.easylife.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.easylife.Backend;

/** What the start-up and account tests do on a screen. */
public class Screens {

    /** Clicks as a user does (see Backend.click). */
    public static void click(Activity activity, int id) {
        Backend.click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The class name of the next screen the activity started, or null. */
    public static String nextClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
