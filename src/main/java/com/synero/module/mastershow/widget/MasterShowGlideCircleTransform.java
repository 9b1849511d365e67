package com.synero.module.mastershow.widget;

import android.content.Context;

import com.synero.module.shaibar.widget.GlideCircleTransform;

/**
 * The anchors' round avatars: the community's circle transformation.
 */
public class MasterShowGlideCircleTransform extends GlideCircleTransform {

    /**
     * Adds nothing; the circle cropping is wholly GlideCircleTransform's.
     */
    public MasterShowGlideCircleTransform(Context context) {
        super(context);
    }
}
