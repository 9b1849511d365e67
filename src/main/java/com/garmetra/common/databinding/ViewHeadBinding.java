/*
 * Binds the view_head layout, whose root is a TitleBar. Both inflate overloads end in bind, which
 * performs no child lookup and stores the root under two names.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.bar.TitleBar;
import com.garmetra.common.R;

public final class ViewHeadBinding implements ViewBinding {
  @NonNull
  private final TitleBar rootView;

  /**
   * Same object as rootView, because the TitleBar is the layout's root.
   */
  @NonNull
  public final TitleBar titleBar;

  private ViewHeadBinding(@NonNull TitleBar rootView, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does that below on request.
    View root = inflater.inflate(R.layout.view_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeadBinding bind(@NonNull View rootView) {
    // Null is rejected here because the casts below would let it through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TitleBar fails here with ClassCastException.
    TitleBar titleBar = (TitleBar) rootView;

    return new ViewHeadBinding((TitleBar) rootView, titleBar);
  }
}
