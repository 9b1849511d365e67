/*
 * Binds the view_list_wx_layout resource, a LinearLayout root with an image and a text child, to
 * typed fields. inflate creates the views and passes the root to bind, which fails fast with a
 * NullPointerException naming the first of its two ids that cannot be found.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewListWxLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWxLogo;

  @NonNull
  public final TextView tvWxName;

  private ViewListWxLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWxLogo,
      @NonNull TextView tvWxName) {
    this.rootView = rootView;
    this.ivWxLogo = ivWxLogo;
    this.tvWxName = tvWxName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListWxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListWxLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; addView does it below, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.view_list_wx_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListWxLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If iv_wx_logo is absent, tv_wx_name is never looked up and the message names iv_wx_logo.
      id = R.id.iv_wx_logo;
      ImageView ivWxLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivWxLogo == null) {
        break missingId;
      }

      id = R.id.tv_wx_name;
      TextView tvWxName = ViewBindings.findChildViewById(rootView, id);
      if (tvWxName == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout.
      return new ViewListWxLayoutBinding((LinearLayout) rootView, ivWxLogo, tvWxName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
