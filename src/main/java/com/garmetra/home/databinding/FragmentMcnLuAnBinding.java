/*
 * Binds the views of the fragment_mcn_lu_an layout, whose root is a CoordinatorLayout, to typed
 * fields: two ImageViews, an AppCompatImageView, a TabLayout, a TextView and a ViewPager2. Both
 * inflate overloads pass the root to bind, which looks up six child ids in a fixed order and
 * throws on the first one missing, giving its resource name. viewRoot and getRoot refer to the
 * same root object.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garmetra.home.R;

public final class FragmentMcnLuAnBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivQyy;

  @NonNull
  public final ImageView ivZqy;

  @NonNull
  public final AppCompatImageView mcnBanner;

  @NonNull
  public final TabLayout tabMcn;

  /**
   * Not looked up by id, since bind fills it with the root itself.
   */
  @NonNull
  public final CoordinatorLayout viewRoot;

  @NonNull
  public final TextView viewTitle;

  @NonNull
  public final ViewPager2 vpMcn;

  private FragmentMcnLuAnBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivQyy,
      @NonNull ImageView ivZqy, @NonNull AppCompatImageView mcnBanner, @NonNull TabLayout tabMcn,
      @NonNull CoordinatorLayout viewRoot, @NonNull TextView viewTitle,
      @NonNull ViewPager2 vpMcn) {
    this.rootView = rootView;
    this.ivQyy = ivQyy;
    this.ivZqy = ivZqy;
    this.mcnBanner = mcnBanner;
    this.tabMcn = tabMcn;
    this.viewRoot = viewRoot;
    this.viewTitle = viewTitle;
    this.vpMcn = vpMcn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcnLuAnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcnLuAnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // and the add is done here instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mcn_lu_an, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcnLuAnBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so the failure message can name it.
    int id;
    // A null lookup breaks out past the return with id still naming that view, so only the first
    // missing id among the six is reported.
    missingId: {
      id = R.id.iv_qyy;
      ImageView ivQyy = ViewBindings.findChildViewById(rootView, id);
      if (ivQyy == null) {
        break missingId;
      }

      id = R.id.iv_zqy;
      ImageView ivZqy = ViewBindings.findChildViewById(rootView, id);
      if (ivZqy == null) {
        break missingId;
      }

      id = R.id.mcn_banner;
      AppCompatImageView mcnBanner = ViewBindings.findChildViewById(rootView, id);
      if (mcnBanner == null) {
        break missingId;
      }

      id = R.id.tab_mcn;
      TabLayout tabMcn = ViewBindings.findChildViewById(rootView, id);
      if (tabMcn == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException before view_title and vp_mcn are searched, while a missing earlier id
      // still throws the NullPointerException first.
      CoordinatorLayout viewRoot = (CoordinatorLayout) rootView;

      id = R.id.view_title;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.vp_mcn;
      ViewPager2 vpMcn = ViewBindings.findChildViewById(rootView, id);
      if (vpMcn == null) {
        break missingId;
      }

      return new FragmentMcnLuAnBinding((CoordinatorLayout) rootView, ivQyy, ivZqy, mcnBanner,
          tabMcn, viewRoot, viewTitle, vpMcn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
