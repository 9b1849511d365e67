/*
 * Wraps view_collect_layout, whose whole tree is one ImageView. The binding exposes that single
 * view both as its root and as ivCollect, with no child lookups.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmetra.home.R;

public final class ViewCollectLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivCollect;

  private ViewCollectLayoutBinding(@NonNull ImageView rootView, @NonNull ImageView ivCollect) {
    this.rootView = rootView;
    this.ivCollect = ivCollect;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCollectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCollectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_collect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCollectLayoutBinding bind(@NonNull View rootView) {
    // Nothing is searched here. The only checks are this null test and the cast below, which
    // throws ClassCastException for a root that is not an ImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ivCollect and rootView end up as the same object, so a change through either field shows
    // through the other.
    ImageView ivCollect = (ImageView) rootView;

    return new ViewCollectLayoutBinding((ImageView) rootView, ivCollect);
  }
}
