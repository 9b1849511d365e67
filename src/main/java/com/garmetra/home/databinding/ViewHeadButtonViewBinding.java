/*
 * Wraps a horizontal-style header layout whose root is a LinearLayout holding four text views.
 * inflate creates the layout and hands it to bind, and bind can also be called on a view inflated
 * elsewhere. bind finds the four children by id in a fixed order and stops at the first one
 * missing. The viewUtils field is not a child lookup: it is the root itself, cast to LinearLayout.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewHeadButtonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivHead1;

  @NonNull
  public final TextView ivHead2;

  @NonNull
  public final TextView ivHead3;

  @NonNull
  public final TextView ivHead4;

  @NonNull
  public final LinearLayout viewUtils;

  private ViewHeadButtonViewBinding(@NonNull LinearLayout rootView, @NonNull TextView ivHead1,
      @NonNull TextView ivHead2, @NonNull TextView ivHead3, @NonNull TextView ivHead4,
      @NonNull LinearLayout viewUtils) {
    this.rootView = rootView;
    this.ivHead1 = ivHead1;
    this.ivHead2 = ivHead2;
    this.ivHead3 = ivHead3;
    this.ivHead4 = ivHead4;
    this.viewUtils = viewUtils;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeadButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeadButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_head_button_view, parent, false);
    // Attaching is done here, not by the inflater; parent must be non-null when attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeadButtonViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run iv_head1 through iv_head4 in that order. If, for example, iv_head2 and iv_head4
    // are both absent, only iv_head2 is reported.
    missingId: {
      id = R.id.iv_head1;
      TextView ivHead1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead1 == null) {
        break missingId;
      }

      id = R.id.iv_head2;
      TextView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.iv_head3;
      TextView ivHead3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead3 == null) {
        break missingId;
      }

      id = R.id.iv_head4;
      TextView ivHead4 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead4 == null) {
        break missingId;
      }

      // Same object as the root, so it needs no search and cannot be missing. A root that is not a
      // LinearLayout throws ClassCastException here, after all four children were found.
      LinearLayout viewUtils = (LinearLayout) rootView;

      return new ViewHeadButtonViewBinding((LinearLayout) rootView, ivHead1, ivHead2, ivHead3,
          ivHead4, viewUtils);
    }
    // The integer id is turned into its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
