/*
 * Binds the views of the fragment_home layout, rooted in a LinearLayout, to typed fields: a title
 * LinearLayout, a TabLayout, an ImageView, a ViewPager2 and an included top bar kept as a
 * ViewTopBarMainLayoutBinding. Both inflate overloads delegate to bind, which finds five ids in
 * order and throws naming the first one that is missing.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garmetra.home.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fmTitle;

  @NonNull
  public final TabLayout homeTabLayout;

  @NonNull
  public final ImageView ivMenuAdd;

  /**
   * Holds the top_bar child wrapped through ViewTopBarMainLayoutBinding.bind.
   */
  @NonNull
  public final ViewTopBarMainLayoutBinding topBar;

  @NonNull
  public final ViewPager2 vpPager;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fmTitle,
      @NonNull TabLayout homeTabLayout, @NonNull ImageView ivMenuAdd,
      @NonNull ViewTopBarMainLayoutBinding topBar, @NonNull ViewPager2 vpPager) {
    this.rootView = rootView;
    this.fmTitle = fmTitle;
    this.homeTabLayout = homeTabLayout;
    this.ivMenuAdd = ivMenuAdd;
    this.topBar = topBar;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // and the add is done here instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so the failure message can name it.
    int id;
    // A failed lookup breaks out of this block with id still set to that lookup's id, so the throw
    // below names it; if iv_menu_add is missing, top_bar and vp_pager are never searched.
    missingId: {
      id = R.id.fm_title;
      LinearLayout fmTitle = ViewBindings.findChildViewById(rootView, id);
      if (fmTitle == null) {
        break missingId;
      }

      id = R.id.home_tab_layout;
      TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.iv_menu_add;
      ImageView ivMenuAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuAdd == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      ViewTopBarMainLayoutBinding binding_topBar = ViewTopBarMainLayoutBinding.bind(topBar);

      id = R.id.vp_pager;
      ViewPager2 vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentHomeBinding((LinearLayout) rootView, fmTitle, homeTabLayout, ivMenuAdd,
          binding_topBar, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
