package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garmetra.home.R;
import com.garmetra.home.view.FollowView;

public final class ActivityMcnDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TabLayout tabBd;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ViewHeadBinding viewHead;

  @NonNull
  public final FollowView viewSub;

  @NonNull
  public final ViewPager2 vpPager;

  /**
   * Private; bind is the only caller and supplies views already checked for null.
   */
  private ActivityMcnDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo,
      @NonNull TabLayout tabBd, @NonNull TextView tvName, @NonNull ViewHeadBinding viewHead,
      @NonNull FollowView viewSub, @NonNull ViewPager2 vpPager) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.tabBd = tabBd;
    this.tvName = tvName;
    this.viewHead = viewHead;
    this.viewSub = viewSub;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMcnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMcnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only informs layout params here; attachment happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mcn_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMcnDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the first view missing in the
    // order iv_logo, tab_bd, tv_name, view_head, view_sub, vpPager.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tab_bd;
      TabLayout tabBd = ViewBindings.findChildViewById(rootView, id);
      if (tabBd == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // The header's children are resolved by its own binding class before the remaining two
      // lookups run.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      id = R.id.view_sub;
      FollowView viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      id = R.id.vpPager;
      ViewPager2 vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityMcnDetailBinding((LinearLayout) rootView, ivLogo, tabBd, tvName,
          binding_viewHead, viewSub, vpPager);
    }
    // Only a break reaches here; the id becomes a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
