/*
 * Binds the view_three_layout layout, whose root is a LinearLayout. Both inflate overloads end in
 * bind, which performs no child lookup and stores the root as both rootView and threeRecommendLl,
 * leaving callers to fill that container themselves.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetra.common.R;

public final class ViewThreeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; the layout's bound view is its root.
   */
  @NonNull
  public final LinearLayout threeRecommendLl;

  private ViewThreeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout threeRecommendLl) {
    this.rootView = rootView;
    this.threeRecommendLl = threeRecommendLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; the parent only lends layout params and addView attaches when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_three_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThreeLayoutBinding bind(@NonNull View rootView) {
    // Null is checked explicitly since casting it would succeed and store null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    LinearLayout threeRecommendLl = (LinearLayout) rootView;

    return new ViewThreeLayoutBinding((LinearLayout) rootView, threeRecommendLl);
  }
}
