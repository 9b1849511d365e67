/*
 * Binds the ngv_item_single layout, whose only view is an ImageView at the root. Both inflate
 * overloads end in bind, which performs no lookup and stores that one root under two names.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetra.common.R;

public final class NgvItemSingleBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView; the layout has no child views to bind.
   */
  @NonNull
  public final ImageView imageView;

  private NgvItemSingleBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static NgvItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NgvItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it below when attachToParent is true.
    View root = inflater.inflate(R.layout.ngv_item_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NgvItemSingleBinding bind(@NonNull View rootView) {
    // The casts below let null through, so null is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException.
    ImageView imageView = (ImageView) rootView;

    return new NgvItemSingleBinding((ImageView) rootView, imageView);
  }
}
