/*
 * Holds typed references into the view_bd_no3 layout: three BdItemView children, a plain View, a
 * TextView and an ImageView, all under a ConstraintLayout root. inflate produces the tree and
 * passes it to bind, which checks six ids in declaration order and builds the holder only once all
 * are found. Otherwise bind raises NullPointerException naming the first missing id.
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
import com.garmetra.home.view.BdItemView;

public final class ViewBdNo3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BdItemView bdNo1;

  @NonNull
  public final BdItemView bdNo2;

  @NonNull
  public final BdItemView bdNo3;

  /**
   * Typed only as View, so a view of any class with the id iv_grey satisfies bind.
   */
  @NonNull
  public final View ivGrey;

  @NonNull
  public final TextView tvCk;

  /**
   * Typed ImageView, and the tv_title lookup in bind is assigned to that type. A layout element of
   * another class with that id therefore fails with ClassCastException at runtime.
   */
  @NonNull
  public final ImageView tvTitle;

  private ViewBdNo3Binding(@NonNull ConstraintLayout rootView, @NonNull BdItemView bdNo1,
      @NonNull BdItemView bdNo2, @NonNull BdItemView bdNo3, @NonNull View ivGrey,
      @NonNull TextView tvCk, @NonNull ImageView tvTitle) {
    this.rootView = rootView;
    this.bdNo1 = bdNo1;
    this.bdNo2 = bdNo2;
    this.bdNo3 = bdNo3;
    this.ivGrey = ivGrey;
    this.tvCk = tvCk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBdNo3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBdNo3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_bd_no3, parent, false);
    // parent must be non-null here. When the flag is false, the inflated root stays detached for
    // the caller to add later.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBdNo3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With six lookups, a missing bd_no2 stops the chain after bd_no1 succeeded. bd_no3 through
    // tv_title are then never searched, and the message names bd_no2.
    missingId: {
      id = R.id.bd_no1;
      BdItemView bdNo1 = ViewBindings.findChildViewById(rootView, id);
      if (bdNo1 == null) {
        break missingId;
      }

      id = R.id.bd_no2;
      BdItemView bdNo2 = ViewBindings.findChildViewById(rootView, id);
      if (bdNo2 == null) {
        break missingId;
      }

      id = R.id.bd_no3;
      BdItemView bdNo3 = ViewBindings.findChildViewById(rootView, id);
      if (bdNo3 == null) {
        break missingId;
      }

      id = R.id.iv_grey;
      View ivGrey = ViewBindings.findChildViewById(rootView, id);
      if (ivGrey == null) {
        break missingId;
      }

      id = R.id.tv_ck;
      TextView tvCk = ViewBindings.findChildViewById(rootView, id);
      if (tvCk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ImageView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewBdNo3Binding((ConstraintLayout) rootView, bdNo1, bdNo2, bdNo3, ivGrey, tvCk,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
