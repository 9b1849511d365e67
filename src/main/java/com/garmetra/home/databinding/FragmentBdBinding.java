/*
 * Binds fragment_bd, a NestedScrollView root holding a TabLayout at tab_bd, a ViewPager2 at vp_bd
 * and an included header at view_head. The header is exposed as a ViewBdNo3Binding rather than a
 * plain view. bind resolves the three ids in that order, and for the header it passes the found
 * view to ViewBdNo3Binding.bind before moving on.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garmetra.home.R;

public final class FragmentBdBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TabLayout tabBd;

  /**
   * This field holds a nested binding, so callers reach whatever ViewBdNo3Binding exposes through
   * viewHead instead of searching the root.
   */
  @NonNull
  public final ViewBdNo3Binding viewHead;

  @NonNull
  public final ViewPager2 vpBd;

  private FragmentBdBinding(@NonNull NestedScrollView rootView, @NonNull TabLayout tabBd,
      @NonNull ViewBdNo3Binding viewHead, @NonNull ViewPager2 vpBd) {
    this.rootView = rootView;
    this.tabBd = tabBd;
    this.viewHead = viewHead;
    this.vpBd = vpBd;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBdBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tab_bd;
      TabLayout tabBd = ViewBindings.findChildViewById(rootView, id);
      if (tabBd == null) {
        break missingId;
      }

      id = R.id.view_head;
      // Typed as a plain View because it serves only as input to the nested bind call below.
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // This call runs only after the null check above, so ViewBdNo3Binding.bind never receives
      // null here.
      ViewBdNo3Binding binding_viewHead = ViewBdNo3Binding.bind(viewHead);

      id = R.id.vp_bd;
      ViewPager2 vpBd = ViewBindings.findChildViewById(rootView, id);
      if (vpBd == null) {
        break missingId;
      }

      return new FragmentBdBinding((NestedScrollView) rootView, tabBd, binding_viewHead, vpBd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
