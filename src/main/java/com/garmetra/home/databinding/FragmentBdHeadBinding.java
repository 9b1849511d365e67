/*
 * Binds fragment_bd_head, a ConstraintLayout root, to six children: three BdItemView instances at
 * bd_no1, bd_no2 and bd_no3, ImageViews at iv_ck and tv_title, and a plain View at iv_grey. The
 * inflate overloads build the tree, and bind resolves the ids in that order. bind returns a
 * binding only when all six are found; otherwise it throws NullPointerException with the missing
 * id's resource name.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;
import com.garmetra.home.view.BdItemView;

public final class FragmentBdHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BdItemView bdNo1;

  @NonNull
  public final BdItemView bdNo2;

  @NonNull
  public final BdItemView bdNo3;

  @NonNull
  public final ImageView ivCk;

  /**
   * Declared as View, so only generic View calls are available on it without a cast.
   */
  @NonNull
  public final View ivGrey;

  /**
   * Despite the tv prefix, this is an ImageView, matching the type that the lookup in bind assigns
   * to it.
   */
  @NonNull
  public final ImageView tvTitle;

  private FragmentBdHeadBinding(@NonNull ConstraintLayout rootView, @NonNull BdItemView bdNo1,
      @NonNull BdItemView bdNo2, @NonNull BdItemView bdNo3, @NonNull ImageView ivCk,
      @NonNull View ivGrey, @NonNull ImageView tvTitle) {
    this.rootView = rootView;
    this.bdNo1 = bdNo1;
    this.bdNo2 = bdNo2;
    this.bdNo3 = bdNo3;
    this.ivCk = ivCk;
    this.ivGrey = ivGrey;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBdHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBdHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is done by the next
    // lines, so the returned root is the ConstraintLayout itself.
    View root = inflater.inflate(R.layout.fragment_bd_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBdHeadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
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

      id = R.id.iv_ck;
      ImageView ivCk = ViewBindings.findChildViewById(rootView, id);
      if (ivCk == null) {
        break missingId;
      }

      id = R.id.iv_grey;
      View ivGrey = ViewBindings.findChildViewById(rootView, id);
      if (ivGrey == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // A view at tv_title of another type throws ClassCastException at this assignment, not
      // NullPointerException.
      ImageView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and the three BdItemView arguments keep their bd_no1
      // to bd_no3 order.
      return new FragmentBdHeadBinding((ConstraintLayout) rootView, bdNo1, bdNo2, bdNo3, ivCk,
          ivGrey, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
