/*
 * Loads pictures into ImageViews through Glide, tied to the given context. A lazily created shared
 * instance offers overloads for a web address, a resource id or a file. Some overloads also take a
 * placeholder, used both while loading and on failure, a size callback for when the picture is
 * ready, or a circular crop. Each call uses dontAnimate, so the picture replaces the placeholder
 * without a cross-fade.
 */
package com.synero.module.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Loads pictures into image views (Glide): from an address, a file or a resource, with a
 * placeholder shown while loading and on failure.
 */
public class ImageUtil {

    private static ImageUtil instance;

    /** Told the picture's size once it shows. */
    public interface ReadyListener {
        void onReady(int width, int height);
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    public void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        // The same resource serves as error image, so a failed load leaves the placeholder
        // showing.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }

    public void displayImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).dontAnimate().into(imageView);
    }

    public void displayImage(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).dontAnimate().into(imageView);
    }

    public void displayImage(Context context, ImageView imageView, String url, final ReadyListener listener) {
        Glide.with(context).load(url).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false from both callbacks leaves Glide to put the picture or error
                // drawable into the view as usual; the listener is only told the size.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // These are the loaded drawable's intrinsic sizes, which may differ from the
                // source file's size if Glide scaled it for the view.
                listener.onReady(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                return false;
            }
        }).into(imageView);
    }

    /**
     * The picture cut to a circle (avatars).
     */
    public void displayImageCircle(final Context context, final ImageView imageView, String url, int placeholder) {
        // asBitmap makes Glide hand over a Bitmap, so setResource can wrap it in a rounded
        // drawable instead of showing it as is.
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder).dontAnimate()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular sets the corner radius to half the shorter side, giving a
                        // centred circle.
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The error drawable is the placeholder passed to error(), so a failed
                        // load shows it without the circular crop.
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
    }
}
