package com.synero.module.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The stand-in server for palau's tests: started once, the app pointed at it (palau.server; the
 * fixed statistics host through the http proxy).
 */
public final class PalauServer {
    private static StubServer server;

    private PalauServer() {
    }

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.startAll();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("palau.server", server.url());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
