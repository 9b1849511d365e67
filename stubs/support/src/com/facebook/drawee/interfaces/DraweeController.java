package com.facebook.drawee.interfaces;

import android.net.Uri;

/**
 * Stand-in for Fresco (its image pipeline needs native libraries that do not load on the JVM):
 * what a drawee view shows.
 */
public interface DraweeController {
    Uri getUri();

    boolean isAutoPlayAnimations();
}
