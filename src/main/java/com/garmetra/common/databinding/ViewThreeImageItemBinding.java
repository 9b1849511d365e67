/*
 * Binds the view_three_image_item layout, whose root is itself an ImageView. Both inflate
 * overloads end in bind, which performs no lookup and stores that one view twice, as rootView and
 * as moreImageItemThumb.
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

public final class ViewThreeImageItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView, because the layout's sole view is the root.
   */
  @NonNull
  public final ImageView moreImageItemThumb;

  private ViewThreeImageItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView moreImageItemThumb) {
    this.rootView = rootView;
    this.moreImageItemThumb = moreImageItemThumb;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreeImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreeImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView does it below when asked, after layout params come
    // from the parent.
    View root = inflater.inflate(R.layout.view_three_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThreeImageItemBinding bind(@NonNull View rootView) {
    // The casts below would pass null through, so it is rejected here by argument name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails here with ClassCastException.
    ImageView moreImageItemThumb = (ImageView) rootView;

    return new ViewThreeImageItemBinding((ImageView) rootView, moreImageItemThumb);
  }
}
