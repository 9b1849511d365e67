/*
 * Wraps the about-screen layout, whose root is a LinearLayout, and exposes its two buttons, two
 * text views and nested header as typed fields. Callers can inflate the layout through either
 * inflate overload, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up each required child in turn and builds the instance only when all of them are
 * found, so every field is non-null once construction succeeds.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancelUser;

  @NonNull
  public final Button btnUp;

  @NonNull
  public final TextView tvinfo;

  @NonNull
  public final TextView version;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Private, so instances come only from bind, after every child has been checked.
   */
  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelUser,
      @NonNull Button btnUp, @NonNull TextView tvinfo, @NonNull TextView version,
      @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.btnCancelUser = btnCancelUser;
    this.btnUp = btnUp;
    this.tvinfo = tvinfo;
    this.version = version;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout params without
    // attaching; attaching is done explicitly next, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its resource id in id before the lookup, so a break out of this block
    // leaves id holding the first view not found; views are checked in the order written, and that
    // order decides which name is reported when several are absent.
    missingId: {
      id = R.id.btn_cancel_user;
      Button btnCancelUser = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelUser == null) {
        break missingId;
      }

      id = R.id.btn_up;
      Button btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.tvinfo;
      TextView tvinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvinfo == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // The header is a nested layout whose own children are resolved by its binding class rather
      // than here.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAboutUsBinding((LinearLayout) rootView, btnCancelUser, btnUp, tvinfo,
          version, binding_viewHead);
    }
    // Reached only by a break; the numeric id is turned into its resource name so the error names
    // the missing view, e.g. a layout lacking btn_up fails with a name ending in id/btn_up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
