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

import com.google.android.material.tabs.TabLayout;
import com.garmetra.home.R;

public final class ActivityMcnMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabMcn;

  @NonNull
  public final ViewHeadBinding viewHead;

  @NonNull
  public final ViewPager2 vpMcn;

  /**
   * Only bind constructs instances, after all three views are confirmed present.
   */
  private ActivityMcnMoreLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabMcn,
      @NonNull ViewHeadBinding viewHead, @NonNull ViewPager2 vpMcn) {
    this.rootView = rootView;
    this.tabMcn = tabMcn;
    this.viewHead = viewHead;
    this.vpMcn = vpMcn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMcnMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMcnMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added afterwards, which
    // fails on a null parent.
    View root = inflater.inflate(R.layout.activity_mcn_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMcnMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned ahead of each lookup, on a break it holds the id of the child that
    // was null.
    missingId: {
      id = R.id.tab_mcn;
      TabLayout tabMcn = ViewBindings.findChildViewById(rootView, id);
      if (tabMcn == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // The header is bound before vp_mcn is looked up, so it is resolved even when the pager is
      // absent.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      id = R.id.vp_mcn;
      ViewPager2 vpMcn = ViewBindings.findChildViewById(rootView, id);
      if (vpMcn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMcnMoreLayoutBinding((LinearLayout) rootView, tabMcn, binding_viewHead,
          vpMcn);
    }
    // Converts id to a resource name so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
