package com.meldenix.amoffice.utils.scanner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the scanner screens whether the app is in the background: it counts the started
 * activities of the application once {@link #init(Application)} has registered it.
 */
public class ScannerBackgroundState implements Application.ActivityLifecycleCallbacks {

    private static ScannerBackgroundState instance;

    private int startedActivities;
    private boolean registered;

    private ScannerBackgroundState() {
    }

    public static synchronized ScannerBackgroundState getInstance() {
        if (instance == null) {
            instance = new ScannerBackgroundState();
        }
        return instance;
    }

    /**
     * Registers the counter with the application. Repeated calls register it once.
     */
    public static synchronized void init(Application application) {
        ScannerBackgroundState state = getInstance();
        if (!state.registered && application != null) {
            application.registerActivityLifecycleCallbacks(state);
            state.registered = true;
            // The caller is a visible activity, so the app counts as in the foreground.
            state.startedActivities = 1;
        }
    }

    /**
     * True when no activity of the app is started (the last one went to onStop).
     */
    public boolean isInBackground() {
        return registered && startedActivities <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
