package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco: its image pipeline loads native libraries (SoLoader, native memory chunks)
 * that do not load on the JVM, so the drawee views here load pictures through Glide (see
 * SimpleDraweeView); initialize only records the application.
 */
public class Fresco {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static boolean hasBeenInitialized() {
        return context != null;
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
