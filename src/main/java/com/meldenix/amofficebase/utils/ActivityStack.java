/*
 * Keeps two static lists of activities so the app can close them together. push adds an activity
 * to both lists and trackActivity adds it only to registeredActivities; remove and untrackActivity
 * drop it again. finishAll finishes every unfinished activity in both lists and empties them,
 * while getTopActivity and finishByClass look only at the activities list.
 */
package com.meldenix.amofficebase.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static List<Activity> activities = new ArrayList<>();
    public static List<Activity> registeredActivities = new ArrayList<>();

    public static void push(Activity activity) {
        activities.add(activity);
        registeredActivities.add(activity);
    }

    public static void trackActivity(Activity activity) {
        registeredActivities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
        registeredActivities.remove(activity);
    }

    public static void untrackActivity(Activity activity) {
        registeredActivities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();

        for (Activity activity : registeredActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        registeredActivities.clear();
    }

    public static boolean finishByClass(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
        return true;
    }

    /**
     * The most recently pushed activity counts as the top; an empty list gives null.
     */
    public static Activity getTopActivity() {
        return (activities.size() > 0) ? activities.get(activities.size() - 1) : null;
    }

    /**
     * Returns the live list itself, so any change the caller makes alters the stack.
     */
    public static List<Activity> getActivities() {
        return activities;
    }
}
