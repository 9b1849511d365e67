package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.interfaces.DraweeController;

/**
 * Stand-in for Fresco's drawee view (see Fresco): an ImageView that loads its picture through
 * Glide; a "res://package/id" address is the app's drawable.
 */
public class SimpleDraweeView extends ImageView {
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }

    /**
     * Fresco builds and sets a new controller here; this stub leaves getController() unchanged.
     */
    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            setImageDrawable(null);
        } else if ("res".equals(uri.getScheme())) {
            Glide.with(getContext()).load(Integer.valueOf(uri.getLastPathSegment())).into(this);
        } else {
            Glide.with(getContext()).load(uri).into(this);
        }
    }

    /** Shows the app's drawable resId, in place of what the controller loaded. */
    public void setActualImageResource(int resId) {
        controller = null;
        Glide.with(getContext()).load(resId).into(this);
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        setImageURI(controller == null ? null : controller.getUri());
    }

    public DraweeController getController() {
        return controller;
    }
}
