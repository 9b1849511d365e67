package com.lanvelix.cyberpay.assist.main;

import android.app.Application;

import com.lanvelix.cbframework.CBFramework;

/**
 * The host initialises the SDK once before it starts CyberPayMainActivity: the framework prepares
 * its data and makes the handshake with the bank in the background.
 */
public class InitCyberPay {

    private static Application application;

    /**
     * Only the first call counts: later calls, even with another Application, are ignored. The
     * framework is therefore initialised once.
     */
    public static synchronized void init(Application app) {
        if (application == null) {
            application = app;
            CBFramework.initialization(app);
        }
    }

    public static Application getApplication() {
        return application;
    }
}
