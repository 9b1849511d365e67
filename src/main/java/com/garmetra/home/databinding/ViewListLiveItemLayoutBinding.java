/*
 * Binds the view_list_live_item_layout item: a cover image and five text views under a
 * ConstraintLayout root. inflate creates the view tree and always ends in bind, which resolves the
 * six ids one at a time and aborts on the first absent view. Only then are the views stored
 * through the private constructor, so each field is non-null for the binding's lifetime.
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

public final class ViewListLiveItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLiveCover;

  @NonNull
  public final TextView tvLiveItemTitle;

  @NonNull
  public final TextView tvLivePv;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final TextView tvLiveTime;

  @NonNull
  public final TextView tvLiveType;

  /**
   * Five of the arguments share the TextView type, so swapping two of them would still compile;
   * each argument's position must match the field it fills.
   */
  private ViewListLiveItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLiveCover, @NonNull TextView tvLiveItemTitle,
      @NonNull TextView tvLivePv, @NonNull TextView tvLiveStatus, @NonNull TextView tvLiveTime,
      @NonNull TextView tvLiveType) {
    this.rootView = rootView;
    this.ivLiveCover = ivLiveCover;
    this.tvLiveItemTitle = tvLiveItemTitle;
    this.tvLivePv = tvLivePv;
    this.tvLiveStatus = tvLiveStatus;
    this.tvLiveTime = tvLiveTime;
    this.tvLiveType = tvLiveType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListLiveItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets its layout parameters apply to the root without
   * attaching it; attachment follows via addView, which requires a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static ViewListLiveItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_live_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListLiveItemLayoutBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be named in the error.
    int id;
    // With six sequential lookups, a layout lacking only tv_live_type still runs the first five
    // searches before failing on the sixth.
    missingId: {
      id = R.id.iv_live_cover;
      ImageView ivLiveCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveCover == null) {
        break missingId;
      }

      id = R.id.tv_live_item_title;
      TextView tvLiveItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_pv;
      TextView tvLivePv = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePv == null) {
        break missingId;
      }

      id = R.id.tv_live_status;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      id = R.id.tv_live_time;
      TextView tvLiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTime == null) {
        break missingId;
      }

      id = R.id.tv_live_type;
      TextView tvLiveType = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveType == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ViewListLiveItemLayoutBinding((ConstraintLayout) rootView, ivLiveCover,
          tvLiveItemTitle, tvLivePv, tvLiveStatus, tvLiveTime, tvLiveType);
    }
    // getResourceName yields the full resource name for id, so the error names the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
