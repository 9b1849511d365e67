/*
 * Binds a list item layout whose root is a ConstraintLayout holding one image view and four text
 * views. Callers either inflate the layout through an inflate overload, and both overloads end in
 * bind, or call bind on a view they already have. bind looks up the five children in a fixed order
 * and stops at the first missing one. Otherwise it casts the root and builds the binding.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewListSpecialStyle1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSpecial;

  @NonNull
  public final TextView tvSpecialItemTitle;

  @NonNull
  public final TextView tvSpecialPv;

  @NonNull
  public final TextView tvSpecialTag;

  @NonNull
  public final TextView tvSpecialTime;

  private ViewListSpecialStyle1LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSpecial, @NonNull TextView tvSpecialItemTitle,
      @NonNull TextView tvSpecialPv, @NonNull TextView tvSpecialTag,
      @NonNull TextView tvSpecialTime) {
    this.rootView = rootView;
    this.ivSpecial = ivSpecial;
    this.tvSpecialItemTitle = tvSpecialItemTitle;
    this.tvSpecialPv = tvSpecialPv;
    this.tvSpecialTag = tvSpecialTag;
    this.tvSpecialTime = tvSpecialTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that was passed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ViewListSpecialStyle1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListSpecialStyle1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true the root is added with
    // addView, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_list_special_style1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListSpecialStyle1LayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // The lookup order is iv_special, then the title, pv, tag and time text views. For example,
    // with both tv_special_pv and tv_special_time absent, id holds R.id.tv_special_pv at the break
    // and only that one is reported.
    missingId: {
      id = R.id.iv_special;
      ImageView ivSpecial = ViewBindings.findChildViewById(rootView, id);
      if (ivSpecial == null) {
        break missingId;
      }

      id = R.id.tv_special_item_title;
      TextView tvSpecialItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_special_pv;
      TextView tvSpecialPv = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialPv == null) {
        break missingId;
      }

      id = R.id.tv_special_tag;
      TextView tvSpecialTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTag == null) {
        break missingId;
      }

      id = R.id.tv_special_time;
      TextView tvSpecialTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTime == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every child is found, so a root of another type
      // fails only here, with ClassCastException.
      return new ViewListSpecialStyle1LayoutBinding((ConstraintLayout) rootView, ivSpecial,
          tvSpecialItemTitle, tvSpecialPv, tvSpecialTag, tvSpecialTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
