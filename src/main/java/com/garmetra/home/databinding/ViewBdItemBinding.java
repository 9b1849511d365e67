/*
 * Wraps the view_bd_item layout, whose root is a LinearLayout, in a holder that exposes an image
 * view and two text views as final fields. Either inflate overload ends in bind, which resolves
 * each child by id beneath the root in a fixed order and fails on the first one absent. A returned
 * binding therefore always has every field set.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewBdItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivBdLogo;

  @NonNull
  public final TextView tvBdLike;

  @NonNull
  public final TextView tvBdName;

  private ViewBdItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBdLogo,
      @NonNull TextView tvBdLike, @NonNull TextView tvBdName) {
    this.rootView = rootView;
    this.ivBdLogo = ivBdLogo;
    this.tvBdLike = tvBdLike;
    this.tvBdName = tvBdName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBdItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bd_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBdItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run logo, like, name. If the logo and like views exist but tv_bd_name does not, id
    // is left at R.id.tv_bd_name and the message reports that resource.
    missingId: {
      id = R.id.iv_bd_logo;
      AppCompatImageView ivBdLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBdLogo == null) {
        break missingId;
      }

      id = R.id.tv_bd_like;
      TextView tvBdLike = ViewBindings.findChildViewById(rootView, id);
      if (tvBdLike == null) {
        break missingId;
      }

      id = R.id.tv_bd_name;
      TextView tvBdName = ViewBindings.findChildViewById(rootView, id);
      if (tvBdName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ViewBdItemBinding((LinearLayout) rootView, ivBdLogo, tvBdLike, tvBdName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
