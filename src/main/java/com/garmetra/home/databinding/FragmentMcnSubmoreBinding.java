/*
 * Holds typed references to the views of the fragment_mcn_submore layout, whose root is a
 * LinearLayout with a VerticalTabLayout and a ViewPager2 inside it. Both inflate overloads end in
 * bind. bind looks up each child by id and either builds the holder or throws, naming the first id
 * it could not find. The one-argument inflate uses no parent, so the view comes back detached.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetra.common.widget.VerticalTabLayout;
import com.garmetra.home.R;

public final class FragmentMcnSubmoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalTabLayout tabMcn;

  @NonNull
  public final ViewPager2 vpMcn;

  private FragmentMcnSubmoreBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalTabLayout tabMcn, @NonNull ViewPager2 vpMcn) {
    this.rootView = rootView;
    this.tabMcn = tabMcn;
    this.vpMcn = vpMcn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcnSubmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcnSubmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the parent only supplies layout params, and
    // it is added below only on request; passing attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mcn_submore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcnSubmoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. Falling out of it
    // is impossible, because the block ends in a return.
    missingId: {
      id = R.id.tab_mcn;
      VerticalTabLayout tabMcn = ViewBindings.findChildViewById(rootView, id);
      if (tabMcn == null) {
        break missingId;
      }

      id = R.id.vp_mcn;
      ViewPager2 vpMcn = ViewBindings.findChildViewById(rootView, id);
      if (vpMcn == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMcnSubmoreBinding((LinearLayout) rootView, tabMcn, vpMcn);
    }
    // Reached only through a break, so id holds the first lookup that failed. For example, if the
    // tab is found but the pager is not, the message names vp_mcn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
