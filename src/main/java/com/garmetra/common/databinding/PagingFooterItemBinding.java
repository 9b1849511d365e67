/*
 * Binds the paging_footer_item layout: a ConstraintLayout root holding the bt_retry Button and the
 * progress_bar ProgressBar. Both inflate overloads end in bind, which looks up each child in turn
 * and builds the binding only when both are found. The binding then just holds the three views for
 * the caller.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.R;

public final class PagingFooterItemBinding implements ViewBinding {
  /**
   * bind casts the incoming view to ConstraintLayout, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRetry;

  @NonNull
  public final ProgressBar progressBar;

  private PagingFooterItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btRetry,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btRetry = btRetry;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagingFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagingFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; the parent here only supplies layout params, and addView attaches
    // when asked.
    View root = inflater.inflate(R.layout.paging_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagingFooterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing id is reported;
      // id is reassigned before each lookup to hold the one being searched.
      id = R.id.bt_retry;
      Button btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
        break missingId;
      }

      // If bt_retry is found but progress_bar is not, id still holds R.id.progress_bar when the
      // block is left, so the message names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new PagingFooterItemBinding((ConstraintLayout) rootView, btRetry, progressBar);
    }
    // The thrown message carries the resource name of the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
