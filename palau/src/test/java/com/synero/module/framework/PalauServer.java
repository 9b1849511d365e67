package com.synero.module.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/**
 * The stand-in server for palau's tests: started once, the app pointed at it (palau.server; the
 * fixed statistics host through the http proxy).
 */
public final class PalauServer {
    private static StubServer server;

    private PalauServer() {
    }

    /**
     * This is synchronized, so only one server is started even when several threads call it first.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.startAll();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // each Robolectric sandbox (e.g. another graphics mode) has its own server: the app and the proxy go to this one
        System.setProperty("palau.server", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /**
     * The device is on Wi-Fi, as a phone reports it (Robolectric's default network has no type name,
     * which the app's device info reads).
     */
    public static void connectWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        // The type name can only be set by reflection. The app's device info reads it and would
        // otherwise get none.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is checked before each round, so one that already holds returns without
        // running the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            // Moves the looper's clock 50 ms each round, so delayed posts such as countdowns fall
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
