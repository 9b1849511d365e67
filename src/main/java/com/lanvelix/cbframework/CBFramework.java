/*
 * initialization stores the application, sets where resources are released and backed up, and
 * starts the message center, session and storage at once. It then hands data preparation and the
 * handshake to CBTaskExecuteService. initState records the progress, so callers on other threads
 * can read it through getInitState. The other getters read the stored application or pass through
 * to CBSessionManager, and getFileContent reads from the release folder set during initialization.
 */
package com.lanvelix.cbframework;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvelix.cbframework.common.util.CBFileOperator;
import com.lanvelix.cbframework.log.CBLogger;
import com.lanvelix.cbframework.menu.CBBusinessManger;
import com.lanvelix.cbframework.menu.CBMenuManager;
import com.lanvelix.cbframework.messagecenter.CBMessageCenter;
import com.lanvelix.cbframework.messagecenter.CBTopActivityManager;
import com.lanvelix.cbframework.security.CBSessionManager;
import com.lanvelix.cbframework.securitykeyboard.CBSecurityKeyboard;
import com.lanvelix.cbframework.securitykeyboard.impl.CBDefaultSecurityKeyboard;
import com.lanvelix.cbframework.storage.CBStorageManager;
import com.lanvelix.cbframework.taskexecutor.CBTaskExecuteService;
import com.lanvelix.cbframework.templatemanager.CBResourceManager;

/**
 * The framework's entry: initialization prepares the local data (resources unpacked from the
 * host's assets/data.zip, business manifest, menus; event 1001) and then makes the handshake with
 * the bank (events 3003-3005, 1002), both in the background.
 */
public class CBFramework {

    private static Application application;
    /**
     * -1 until initialization() first runs; volatile, so the background task's write is seen by
     * other threads.
     */
    private static volatile int initState = -1;
    private static final CBSecurityKeyboard securityKeyboard = new CBDefaultSecurityKeyboard();

    public static synchronized void initialization(Application app) {
        // The lifecycle callbacks are registered only on the first call, so calling again does not
        // add them twice.
        if (application == null) {
            app.registerActivityLifecycleCallbacks(CBTopActivityManager.INSTANCE);
        }
        application = app;
        CBConstant.PATH_RELEASE = app.getFilesDir().getAbsolutePath() + "/cbframework/release/";
        CBConstant.PATH_BACKUP = app.getFilesDir().getAbsolutePath() + "/cbframework/backup/";
        CBMessageCenter.initialization();
        CBSessionManager.initialization();
        CBStorageManager.initialization();
        // Set before the task starts, so a caller never sees -1 after initialization() returns.
        initState = -2;
        CBTaskExecuteService.excute(new Runnable() {
            @Override
            public void run() {
                int prepared = prepareData();
                CBSessionManager.handshake();
                // Published only after the handshake returns, so -2 lasts through both steps.
                initState = prepared;
            }
        });
    }

    private static int prepareData() {
        // Stays 1 unless all four steps finish; an exception stops the remaining steps and is only
        // logged.
        int result = 1;
        try {
            CBResourceManager.unpackResource();
            CBResourceManager.initialization();
            CBBusinessManger.initialization();
            CBMenuManager.initialization();
            result = 0;
        } catch (Exception e) {
            CBLogger.d("no local resources: " + e.getMessage());
        }
        // The event is raised with 0 or 1 either way, before the handshake starts.
        CBMessageCenter.riseFrameworkEvent(CBMessageCenter.EVENT_DATAPREPARE, result);
        return result;
    }

    public static Application getApplication() {
        return application;
    }

    /** -2 while initializing (until the handshake ends), then 0 when the local data is ready, 1 when not. */
    public static int getInitState() {
        return initState;
    }

    /** 0 without a connection, 1 with one. */
    public static int getCurrentNetworkState() {
        // Reads the stored application, so it needs initialization() to have run first.
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static int getSessionState() {
        return CBSessionManager.getSessionState();
    }

    public static int getHandshakeState() {
        return CBSessionManager.getHandshakeState();
    }

    public static String getBindKey() {
        return CBSessionManager.getBindKey();
    }

    public static CBSecurityKeyboard getSecurityKeyboard() {
        return securityKeyboard;
    }

    /** A file of the unpacked resources. */
    public static byte[] getFileContent(String name) {
        // The name is appended straight to the release path, which ends in a slash: a.json is read
        // from cbframework/release/a.json under the files folder.
        return CBFileOperator.getFileContent(CBConstant.PATH_RELEASE + name);
    }
}
