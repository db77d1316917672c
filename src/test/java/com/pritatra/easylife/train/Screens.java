package com.pritatra.easylife.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.pritatra.easylife.Backend;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Finds views by their text and follows the app's own navigation, for the training tests.
 */
final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** The shown view under root whose text is that text; fails if there is none. */
    static TextView text(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", found);
        return found;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** True when a shown view under root has that text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Clicks a view bound with xUtils' @Event (see Backend.click). */
    static void tap(View view) {
        Backend.click(view);
    }

    /** Clicks the view or the nearest parent that takes clicks (the row of a list). */
    static void click(View view) {
        View target = view;
        while (!target.hasOnClickListeners()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent the activity started last; fails if it started none. */
    static Intent started(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Starts the activity the app started last, as the app asked for it. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        Intent intent = started(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Starts an activity; closeAll destroys it after the test. */
    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller;
    }

    /**
     * Destroys the activities the test started, so none of them stays subscribed to the app's
     * events in the next test.
     */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }
}
