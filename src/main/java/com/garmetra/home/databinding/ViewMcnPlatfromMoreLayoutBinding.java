/*
 * Binds view_mcn_platfrom_more_layout, whose LinearLayout root holds two image views, an
 * AutoHorizontalScrollView and an inner LinearLayout, to typed public fields. Callers inflate
 * through either overload or call bind on an existing root, and both routes run the same ordered
 * lookup of iv_left, iv_right, recommend_hs and recommend_ll. A missing id stops the lookup and
 * raises a NullPointerException carrying that id's resource name, so a partly filled binding is
 * never built.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.AutoHorizontalScrollView;
import com.garmetra.home.R;

public final class ViewMcnPlatfromMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final AutoHorizontalScrollView recommendHs;

  /**
   * A child LinearLayout under the root, distinct from rootView even though both share the type.
   */
  @NonNull
  public final LinearLayout recommendLl;

  private ViewMcnPlatfromMoreLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull AutoHorizontalScrollView recommendHs, @NonNull LinearLayout recommendLl) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.recommendHs = recommendHs;
    this.recommendLl = recommendLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcnPlatfromMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root is returned unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcnPlatfromMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand through addView rather than by the inflater, and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_mcn_platfrom_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcnPlatfromMoreLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.recommend_hs;
      // A view under recommend_hs of another class would fail this assignment with
      // ClassCastException.
      AutoHorizontalScrollView recommendHs = ViewBindings.findChildViewById(rootView, id);
      if (recommendHs == null) {
        break missingId;
      }

      id = R.id.recommend_ll;
      LinearLayout recommendLl = ViewBindings.findChildViewById(rootView, id);
      if (recommendLl == null) {
        break missingId;
      }

      return new ViewMcnPlatfromMoreLayoutBinding((LinearLayout) rootView, ivLeft, ivRight,
          recommendHs, recommendLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
