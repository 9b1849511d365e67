/*
 * Wraps the view_list_vedio_normal_layout resource in a binding whose public fields point at its
 * image, text and bottom-layout children. Callers get an instance from either inflate overload or
 * from bind on an existing view, and inflate always ends in bind. bind resolves six child ids one
 * after another, stopping at the first that is absent, and the private constructor only receives
 * views that were all found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewListVedioNormalLayoutBinding implements ViewBinding {
  /**
   * The ConstraintLayout that getRoot hands back; the other fields are all views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVideoThumb;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final TextView tvPv;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVideoItemTitle;

  private ViewListVedioNormalLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVideoThumb, @NonNull LinearLayout llBottomLayout, @NonNull TextView tvPv,
      @NonNull TextView tvTag, @NonNull TextView tvTime, @NonNull TextView tvVideoItemTitle) {
    this.rootView = rootView;
    this.ivVideoThumb = ivVideoThumb;
    this.llBottomLayout = llBottomLayout;
    this.tvPv = tvPv;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.tvVideoItemTitle = tvVideoItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListVedioNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListVedioNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; the root joins parent solely
    // through addView when attachToParent is true, which throws on a null parent.
    View root = inflater.inflate(R.layout.view_list_vedio_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListVedioNormalLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // iv_video_thumb is checked first: if it is missing, no later id is looked up and the
      // exception names it.
      id = R.id.iv_video_thumb;
      ImageView ivVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoThumb == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.tv_pv;
      TextView tvPv = ViewBindings.findChildViewById(rootView, id);
      if (tvPv == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_video_item_title;
      TextView tvVideoItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoItemTitle == null) {
        break missingId;
      }

      // Constructing only after every lookup succeeded keeps all six public fields non-null.
      return new ViewListVedioNormalLayoutBinding((ConstraintLayout) rootView, ivVideoThumb,
          llBottomLayout, tvPv, tvTag, tvTime, tvVideoItemTitle);
    }
    // id still holds the value assigned just before the failed lookup, which getResourceName
    // expands for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
