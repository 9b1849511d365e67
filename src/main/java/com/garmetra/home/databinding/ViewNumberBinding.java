/*
 * Binds view_number, a FrameLayout root holding an AppCompatImageView and an AppCompatTextView, to
 * typed fields. inflate passes the inflated root to bind, which looks up iv_num_tag then tv_num
 * and throws naming the first that is absent.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewNumberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivNumTag;

  @NonNull
  public final AppCompatTextView tvNum;

  private ViewNumberBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivNumTag,
      @NonNull AppCompatTextView tvNum) {
    this.rootView = rootView;
    this.ivNumTag = ivNumTag;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller adds getRoot to a container if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params, and addView attaches the root only when
    // attachToParent is true; a null parent then throws.
    View root = inflater.inflate(R.layout.view_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_num_tag;
      AppCompatImageView ivNumTag = ViewBindings.findChildViewById(rootView, id);
      if (ivNumTag == null) {
        break missingId;
      }

      id = R.id.tv_num;
      AppCompatTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Both children were found by this point; a root that is not a FrameLayout fails this cast
      // with ClassCastException.
      return new ViewNumberBinding((FrameLayout) rootView, ivNumTag, tvNum);
    }
    // id names whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
