/*
 * Binds a list item layout whose root is a LinearLayout holding two image views, five text views
 * and a ThreeImageViewLayout. Either inflate overload inflates the layout and passes the resulting
 * view to bind. bind can also be called directly on a view that is already inflated. It looks up
 * each child by id and builds the binding from them. The binding only keeps references set once in
 * the constructor and does no further work after bind returns.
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

import com.garmetra.common.widget.ThreeImageViewLayout;
import com.garmetra.home.R;

public final class ViewListMutiStyleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBigCover;

  @NonNull
  public final ImageView ivCover;

  /**
   * The same object as rootView, because bind casts the root view and passes it for both this
   * field and the private one.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final TextView tvPv;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ThreeImageViewLayout viewThreeImage;

  private ViewListMutiStyleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBigCover, @NonNull ImageView ivCover, @NonNull LinearLayout root,
      @NonNull TextView tvItemTitle, @NonNull TextView tvLiveStatus, @NonNull TextView tvPv,
      @NonNull TextView tvTag, @NonNull TextView tvTime,
      @NonNull ThreeImageViewLayout viewThreeImage) {
    this.rootView = rootView;
    this.ivBigCover = ivBigCover;
    this.ivCover = ivCover;
    this.root = root;
    this.tvItemTitle = tvItemTitle;
    this.tvLiveStatus = tvLiveStatus;
    this.tvPv = tvPv;
    this.tvTag = tvTag;
    this.tvTime = tvTime;
    this.viewThreeImage = viewThreeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view given to bind, which bind cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ViewListMutiStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListMutiStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens below with addView. Passing
    // parent still lets the inflater build layout params for the root. A true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_list_muti_style_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListMutiStyleLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // Children are looked up in a fixed order, and the first missing one decides the error. For
    // example, if only iv_cover is absent, id holds R.id.iv_cover at the break and the message
    // names that resource.
    missingId: {
      id = R.id.iv_big_cover;
      ImageView ivBigCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBigCover == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // This cast comes before the text view lookups, so a root that is not a LinearLayout fails
      // with ClassCastException even when a later child is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_live_status;
      TextView tvLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveStatus == null) {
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

      id = R.id.view_three_image;
      ThreeImageViewLayout viewThreeImage = ViewBindings.findChildViewById(rootView, id);
      if (viewThreeImage == null) {
        break missingId;
      }

      return new ViewListMutiStyleLayoutBinding((LinearLayout) rootView, ivBigCover, ivCover, root,
          tvItemTitle, tvLiveStatus, tvPv, tvTag, tvTime, viewThreeImage);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
