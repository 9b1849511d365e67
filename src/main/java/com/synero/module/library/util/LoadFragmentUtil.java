package com.synero.module.library.util;

import android.support.v4.app.Fragment;

import java.util.HashMap;

/**
 * Hands a fragment to BaseFragmentLoadActivity: the fragment is kept under a tag that the screen
 * gets in its "fragmentTAG" extra.
 */
public class LoadFragmentUtil {

    private static LoadFragmentUtil instance;
    private final HashMap<String, Fragment> fragments = new HashMap<>();

    public static synchronized LoadFragmentUtil getInstance() {
        if (instance == null) {
            instance = new LoadFragmentUtil();
        }
        return instance;
    }

    public synchronized void addFragmentByTag(String tag, Fragment fragment) {
        // A repeated tag replaces the earlier fragment; this class never removes entries, so they
        // stay for the life of the process.
        fragments.put(tag, fragment);
    }

    public synchronized Fragment getFragmentByTag(String tag) {
        return fragments.get(tag);
    }
}
