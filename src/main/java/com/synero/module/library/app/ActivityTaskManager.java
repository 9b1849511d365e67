/*
 * Keeps screens by key in one process-wide registry. Callers put each screen under a key and
 * remove it by that key. Insertion order makes the last one put the current screen.
 */
package com.synero.module.library.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The app's open screens by key, in the order they opened; the last one is the current screen.
 */
public class ActivityTaskManager {

    private static ActivityTaskManager instance;
    private final LinkedHashMap<String, Activity> activities = new LinkedHashMap<>();

    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public synchronized void putActivity(String key, Activity activity) {
        // Removing first moves a re-put key to the end, because a plain put keeps the key's old
        // position in a LinkedHashMap.
        activities.remove(key);
        activities.put(key, activity);
    }

    public synchronized Activity removeActivity(String key) {
        return activities.remove(key);
    }

    /**
     * Walks to the last entry and gives null when no screen is registered.
     */
    public synchronized Activity getCurrentActivity() {
        Activity current = null;
        for (Activity activity : activities.values()) {
            current = activity;
        }
        return current;
    }

    /**
     * Finishes every open screen.
     */
    public void closeAllActivity() {
        List<Activity> open;
        synchronized (this) {
            // Takes a copy and clears the map under the lock, then finishes the screens outside
            // it, so a removeActivity call made while finishing cannot change the map during the
            // loop.
            open = new ArrayList<>(activities.values());
            activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
