/*
 * Binds the view_more_layout layout, whose root is an AutoHorizontalScrollView holding the
 * recommend_ll LinearLayout. Both inflate overloads end in bind, which takes the scroll view from
 * the root itself and looks up only the LinearLayout as a child. The binding exposes the root
 * twice, as rootView and as recommendHs, next to the list container.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.R;
import com.garmetra.common.widget.AutoHorizontalScrollView;

public final class ViewMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final AutoHorizontalScrollView rootView;

  /**
   * Same object as rootView: bind casts the root rather than searching for it.
   */
  @NonNull
  public final AutoHorizontalScrollView recommendHs;

  @NonNull
  public final LinearLayout recommendLl;

  private ViewMoreLayoutBinding(@NonNull AutoHorizontalScrollView rootView,
      @NonNull AutoHorizontalScrollView recommendHs, @NonNull LinearLayout recommendLl) {
    this.rootView = rootView;
    this.recommendHs = recommendHs;
    this.recommendLl = recommendLl;
  }

  @Override
  @NonNull
  public AutoHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching; addView below attaches only on request.
    View root = inflater.inflate(R.layout.view_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // rather than the missing-id message; id stays unset here because no break can come before
      // it is assigned.
      AutoHorizontalScrollView recommendHs = (AutoHorizontalScrollView) rootView;

      id = R.id.recommend_ll;
      // The only lookup, so a missing recommend_ll is the only case that reaches the error below.
      LinearLayout recommendLl = ViewBindings.findChildViewById(rootView, id);
      if (recommendLl == null) {
        break missingId;
      }

      return new ViewMoreLayoutBinding((AutoHorizontalScrollView) rootView, recommendHs,
          recommendLl);
    }
    // Names recommend_ll in the message, since that is the only id this block can break with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
