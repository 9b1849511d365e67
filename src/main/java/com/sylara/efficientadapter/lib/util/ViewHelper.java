/*
 * Static helpers that look up a child view by id through an EfficientCacheView and set one
 * property on it. Each method does its own lookup and then guards the result before using it. The
 * generic View setters check only for null. The TextView and ImageView setters use an instanceof
 * check, so an id that is missing or points to the wrong widget type is ignored instead of
 * throwing. No state is kept between calls, so the helpers can be called in any order.
 */
package com.sylara.efficientadapter.lib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {

    /**
     * The deprecation warning is suppressed because the pre-JELLY_BEAN branch calls
     * View.setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(final EfficientCacheView cache, final int viewId, final Drawable drawable) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view != null) {
            // JELLY_BEAN is API 16, the level that added View.setBackground, so devices below it
            // must take the older call to get the same effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    public static void setBackgroundColor(final EfficientCacheView cache, final int viewId, @ColorInt final int color) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundResource(final EfficientCacheView cache, final int viewId,
            @DrawableRes final int resource) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view != null) {
            view.setBackgroundResource(resource);
        }
    }

    public static void setTag(final EfficientCacheView cache, final int viewId, final Object tag) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view != null) {
            view.setTag(tag);
        }
    }

    /**
     * The platform requires a keyed tag's key to be an application resource id and throws
     * IllegalArgumentException for other keys; this helper does not check that.
     */
    public static void setTag(final EfficientCacheView cache, final int viewId, final int key, final Object tag) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setText(final EfficientCacheView cache, final int viewId, final CharSequence text) {
        final View view = cache.findViewByIdEfficient(viewId);
        // instanceof is false for null, so this one test covers both a missing view and a non-text
        // view; subclasses such as Button or EditText pass it.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * The unit-less TextView.setTextSize treats the value as scaled pixels (sp); use the overload
     * below to pass a TypedValue unit such as pixels.
     */
    public static void setTextSize(final EfficientCacheView cache, final int viewId, final float size) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(size);
        }
    }

    public static void setTextSize(final EfficientCacheView cache, final int viewId, final int unit, final float size) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(unit, size);
        }
    }

    /**
     * The resource id is resolved by the TextView against its own resources, so it must name a
     * string resource.
     */
    public static void setText(final EfficientCacheView cache, final int viewId, @StringRes final int resId) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }
    }

    public static void setTextColor(final EfficientCacheView cache, final int viewId, @ColorInt final int color) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static void setImageResource(final EfficientCacheView cache, final int viewId,
            @DrawableRes final int resId) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public static void setImageDrawable(final EfficientCacheView cache, final int viewId, final Drawable drawable) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /**
     * A null uri is passed straight to ImageView.setImageURI rather than being filtered here.
     */
    public static void setImageUri(final EfficientCacheView cache, final int viewId, @Nullable final Uri uri) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageURI(uri);
        }
    }

    public static void setImageBitmap(final EfficientCacheView cache, final int viewId, final Bitmap bitmap) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    /**
     * visible is handed to View.setVisibility unchecked, so it should be one of View.VISIBLE,
     * View.INVISIBLE or View.GONE.
     */
    public static void setVisibility(final EfficientCacheView cache, final int viewId, final int visible) {
        final View view = cache.findViewByIdEfficient(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
    }
}
