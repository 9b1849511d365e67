package com.synero.module.framework;

import android.app.Application;
import android.content.Context;

import com.synero.module.framework.utils.cache.CacheManager;

/**
 * Base Application of the modules: keeps the process-wide application object for the modules'
 * static getContext() and opens the disk cache that the web bridge's key/value calls use.
 */
public class PalauApplication extends Application {

    public static PalauApplication mApplication;

    /**
     * Told of each sign-in (1) and sign-out (0) when a host sets it.
     */
    public LoginListener mLoginListener;

    public interface LoginListener {
        void loginStatusListener(int status);
    }

    /**
     * Null until onCreate has run, so the statics that use it must not run earlier.
     */
    public static Context getContext() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything started from here on can reach getContext().
        mApplication = this;
        CacheManager.init(this);
    }
}
