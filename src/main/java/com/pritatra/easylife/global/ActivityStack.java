/*
 * Keeps a process-wide list of the activities pushed to it, newest last, so one activity or all of
 * them can be finished and removed. finishAll repeatedly finishes the top entry until the list is
 * empty.
 */
package com.pritatra.easylife.global;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private Stack<Activity> activities;

    private static ActivityStack instance = null;

    private ActivityStack() {
    }

    /**
     * Creates the singleton lazily on the first call.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /*
     * add each one created Activity to stack.
     */
    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /*
    * get current Activity.
    */
    public Activity currentActivity() {
        // Needs at least one earlier push. A null list throws NullPointerException and an empty
        // one throws NoSuchElementException.
        return activities.lastElement();
    }

    /*
    * close Activity, when the Activity is finished.
    */
    public void finishActivity(Activity activity) {
        if (activities == null || activities.size() <= 0 || activity == null) {
            return;
        }
        activity.finish();
        // Swaps the closing animation for a platform fade.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Removing the entry is what lets finishAll move forward. With three activities, the loop
        // makes three passes.
        activities.remove(activity);
    }

    /*
    * close all Activities when the system exits.
    */
    public void finishAll() {
        if (activities == null) {
            return;
        }
        while (true) {
            if (activities.size() <= 0) {
                break;
            }
            Activity activity = currentActivity();
            // A null entry stops the loop, and clear below then drops whatever is left.
            if (activity == null) {
                break;
            }
            finishActivity(activity);
        }
        activities.clear();
    }
}
