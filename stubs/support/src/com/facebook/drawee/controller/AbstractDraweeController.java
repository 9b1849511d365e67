/*
 * A concrete holder that fetches nothing, unlike Fresco's abstract controller.
 */
package com.facebook.drawee.controller;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

/**
 * Stand-in for Fresco (see DraweeController): a picture address and whether animations play.
 */
public class AbstractDraweeController implements DraweeController {
    private final Uri uri;
    private final boolean autoPlayAnimations;

    public AbstractDraweeController(Uri uri, boolean autoPlayAnimations) {
        this.uri = uri;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isAutoPlayAnimations() {
        return autoPlayAnimations;
    }
}
