/*
 * Binds fragment_web, a LinearLayout root holding a StatusBarView, a title TextView and a
 * FrameLayout container named view_root. bind checks tv_status, then tv_title, then view_root. It
 * throws at the first one missing and builds the holder only when all three exist.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.StatusBarView;
import com.garmetra.home.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StatusBarView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * A child container found by id; it is a separate view from the LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final FrameLayout viewRoot;

  private FragmentWebBinding(@NonNull LinearLayout rootView, @NonNull StatusBarView tvStatus,
      @NonNull TextView tvTitle, @NonNull FrameLayout viewRoot) {
    this.rootView = rootView;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params, so the caller picks whether to attach the
    // view through attachToParent.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for the error: with several views missing, the earliest in this
      // sequence is the one reported.
      id = R.id.tv_status;
      StatusBarView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // view_root is a child looked up by id, so the cast of rootView below still needs a
      // LinearLayout root.
      id = R.id.view_root;
      FrameLayout viewRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewRoot == null) {
        break missingId;
      }

      return new FragmentWebBinding((LinearLayout) rootView, tvStatus, tvTitle, viewRoot);
    }
    // id still holds the value set just before the failing lookup, which resolves to a readable
    // name such as tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
