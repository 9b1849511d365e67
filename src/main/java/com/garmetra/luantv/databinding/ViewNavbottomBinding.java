/*
 * Holds typed references to the view_navbottom layout: its root RelativeLayout, five ImageViews, a
 * LinearLayout, five RelativeLayouts and four AutoScaleTextViews. Both inflate overloads end in
 * bind. bind looks up every child by id under the given root and either builds a fully populated
 * binding or throws, so no field is null once an instance exists. Field names map to ids one to
 * one, for example nb3 to R.id.nb3 and llBottom to R.id.ll_bottom.
 */
package com.garmetra.luantv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.AutoScaleTextView;
import com.garmetra.luantv.R;

public final class ViewNavbottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * dd0 through dd4 are ImageViews looked up by ids of the same name. Each is required, so a
   * layout lacking any of them fails in bind.
   */
  @NonNull
  public final ImageView dd0;

  @NonNull
  public final ImageView dd1;

  @NonNull
  public final ImageView dd2;

  @NonNull
  public final ImageView dd3;

  @NonNull
  public final ImageView dd4;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * nb0 through nb4 are RelativeLayouts and are required like every other field.
   */
  @NonNull
  public final RelativeLayout nb0;

  @NonNull
  public final RelativeLayout nb1;

  @NonNull
  public final RelativeLayout nb2;

  @NonNull
  public final RelativeLayout nb3;

  @NonNull
  public final RelativeLayout nb4;

  /**
   * The text views are bound from ids tv0, tv1, tv3 and tv4, four in all, and the constructor and
   * bind take them in that order.
   */
  @NonNull
  public final AutoScaleTextView tv0;

  @NonNull
  public final AutoScaleTextView tv1;

  @NonNull
  public final AutoScaleTextView tv3;

  @NonNull
  public final AutoScaleTextView tv4;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   * Its arguments follow the lookup order.
   */
  private ViewNavbottomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dd0,
      @NonNull ImageView dd1, @NonNull ImageView dd2, @NonNull ImageView dd3,
      @NonNull ImageView dd4, @NonNull LinearLayout llBottom, @NonNull RelativeLayout nb0,
      @NonNull RelativeLayout nb1, @NonNull RelativeLayout nb2, @NonNull RelativeLayout nb3,
      @NonNull RelativeLayout nb4, @NonNull AutoScaleTextView tv0, @NonNull AutoScaleTextView tv1,
      @NonNull AutoScaleTextView tv3, @NonNull AutoScaleTextView tv4) {
    this.rootView = rootView;
    this.dd0 = dd0;
    this.dd1 = dd1;
    this.dd2 = dd2;
    this.dd3 = dd3;
    this.dd4 = dd4;
    this.llBottom = llBottom;
    this.nb0 = nb0;
    this.nb1 = nb1;
    this.nb2 = nb2;
    this.nb3 = nb3;
    this.nb4 = nb4;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavbottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavbottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. With attachToParent true the view is added by hand, which
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_navbottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavbottomBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    // Lookups run in field order and stop at the first failure. If nb2 and tv0 were both absent,
    // id would still hold R.id.nb2 when the block is left, so only nb2 is reported.
    missingId: {
      id = R.id.dd0;
      ImageView dd0 = ViewBindings.findChildViewById(rootView, id);
      if (dd0 == null) {
        break missingId;
      }

      id = R.id.dd1;
      ImageView dd1 = ViewBindings.findChildViewById(rootView, id);
      if (dd1 == null) {
        break missingId;
      }

      id = R.id.dd2;
      ImageView dd2 = ViewBindings.findChildViewById(rootView, id);
      if (dd2 == null) {
        break missingId;
      }

      id = R.id.dd3;
      ImageView dd3 = ViewBindings.findChildViewById(rootView, id);
      if (dd3 == null) {
        break missingId;
      }

      id = R.id.dd4;
      ImageView dd4 = ViewBindings.findChildViewById(rootView, id);
      if (dd4 == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.nb0;
      RelativeLayout nb0 = ViewBindings.findChildViewById(rootView, id);
      if (nb0 == null) {
        break missingId;
      }

      id = R.id.nb1;
      RelativeLayout nb1 = ViewBindings.findChildViewById(rootView, id);
      if (nb1 == null) {
        break missingId;
      }

      id = R.id.nb2;
      RelativeLayout nb2 = ViewBindings.findChildViewById(rootView, id);
      if (nb2 == null) {
        break missingId;
      }

      id = R.id.nb3;
      RelativeLayout nb3 = ViewBindings.findChildViewById(rootView, id);
      if (nb3 == null) {
        break missingId;
      }

      id = R.id.nb4;
      RelativeLayout nb4 = ViewBindings.findChildViewById(rootView, id);
      if (nb4 == null) {
        break missingId;
      }

      id = R.id.tv0;
      AutoScaleTextView tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv1;
      AutoScaleTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv3;
      AutoScaleTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AutoScaleTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new ViewNavbottomBinding((RelativeLayout) rootView, dd0, dd1, dd2, dd3, dd4, llBottom,
          nb0, nb1, nb2, nb3, nb4, tv0, tv1, tv3, tv4);
    }
    // getResourceName yields the qualified package:type/entry form, so a missing nb2 is reported
    // as ending in id/nb2 instead of as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
