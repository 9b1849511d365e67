/*
 * Binds layout_nav_item, a LinearLayout root holding an icon ImageView and an AutoScaleTextView
 * title. inflate hands off to bind. bind checks the icon and then the title, and throws with the
 * first missing id; only when both exist does it wrap them with the root.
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

import com.garmetra.common.widget.AutoScaleTextView;
import com.garmetra.home.R;

public final class LayoutNavItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navIvIcon;

  @NonNull
  public final AutoScaleTextView navTvTitle;

  private LayoutNavItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView navIvIcon,
      @NonNull AutoScaleTextView navTvTitle) {
    this.rootView = rootView;
    this.navIvIcon = navIvIcon;
    this.navTvTitle = navTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so the parent only supplies layout params; attachToParent
    // true calls addView and therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_nav_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The icon is checked first, so if both views are missing, nav_iv_icon is the one reported.
      id = R.id.nav_iv_icon;
      ImageView navIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (navIvIcon == null) {
        break missingId;
      }

      id = R.id.nav_tv_title;
      // Assigned through the generic lookup, so a view with this id but of another class fails
      // with ClassCastException instead of the missing-view message.
      AutoScaleTextView navTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutNavItemBinding((LinearLayout) rootView, navIvIcon, navTvTitle);
    }
    // id still holds whichever of the two lookups failed, and resolving it gives the name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
