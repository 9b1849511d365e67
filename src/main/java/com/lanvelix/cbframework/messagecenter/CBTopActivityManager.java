/*
 * Once registered with the Application, records the last resumed activity through lifecycle
 * callbacks. It holds the activity weakly so a finished activity can still be garbage-collected.
 * getTopObject returns null before any resume, between a pause and the next resume, or after
 * collection.
 */
package com.lanvelix.cbframework.messagecenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Knows the activity in front (the host's or the framework's), which gets events first. */
public enum CBTopActivityManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private WeakReference<Activity> top = new WeakReference<Activity>(null);

    public static Object getTopObject() {
        return INSTANCE.top.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The record is cleared only if the pausing activity is the one recorded, so a late pause
        // of an older activity cannot wipe a newer top.
        if (top.get() == activity) {
            top = new WeakReference<Activity>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
