package com.synero.module.framework;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Starts the stand-in server and points palau at it before Robolectric creates the Application of
 * each test: the program reads its hosts while it starts (MyApplication.onCreate), as a device
 * reads its settings before the app runs.
 */
public class PalauServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Called only for its effect: the server has to be running before the Application's
        // onCreate reads its hosts.
        PalauServer.get();
    }
}
