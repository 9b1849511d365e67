/*
 * Builds a holder for the view_top_head_layout layout: a hot icon, a news row, a scrolling title,
 * a HeadBarLayout and a nested binding for an included banner layout. inflate and bind follow the
 * same path. bind looks up each child by id. The banner view is then handed to
 * ViewBannerHeadLayoutBinding.bind, so the banner's own children are reached through that nested
 * binding. The first missing id ends binding with a NullPointerException that names it.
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

import com.garmetra.home.R;
import com.garmetra.home.view.HeadBarLayout;
import com.garmetra.home.view.SingleScrollingView;

public final class ViewTopHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final LinearLayout topNews;

  @NonNull
  public final SingleScrollingView tvTopTitle;

  /**
   * Holds a binding, not a view. Callers reach the banner root through
   * viewBannerHeadLayout.getRoot().
   */
  @NonNull
  public final ViewBannerHeadLayoutBinding viewBannerHeadLayout;

  @NonNull
  public final HeadBarLayout viewBar;

  private ViewTopHeadLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHot,
      @NonNull LinearLayout topNews, @NonNull SingleScrollingView tvTopTitle,
      @NonNull ViewBannerHeadLayoutBinding viewBannerHeadLayout,
      @NonNull HeadBarLayout viewBar) {
    this.rootView = rootView;
    this.ivHot = ivHot;
    this.topNews = topNews;
    this.tvTopTitle = tvTopTitle;
    this.viewBannerHeadLayout = viewBannerHeadLayout;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the layout root. The parent, if given, is used only for the
    // inflate call and for an explicit addView.
    View root = inflater.inflate(R.layout.view_top_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopHeadLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.iv_hot;
      ImageView ivHot = ViewBindings.findChildViewById(rootView, id);
      if (ivHot == null) {
        break missingId;
      }

      id = R.id.top_news;
      LinearLayout topNews = ViewBindings.findChildViewById(rootView, id);
      if (topNews == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      SingleScrollingView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // Only this id's presence is checked here. Its inner views are checked by the nested bind
      // call below.
      id = R.id.view_banner_head_layout;
      View viewBannerHeadLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBannerHeadLayout == null) {
        break missingId;
      }
      // Runs before view_bar is looked up. With a banner and a missing view_bar, the nested
      // binding is still built and then dropped when the block breaks.
      ViewBannerHeadLayoutBinding binding_viewBannerHeadLayout = ViewBannerHeadLayoutBinding.bind(viewBannerHeadLayout);

      id = R.id.view_bar;
      HeadBarLayout viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type throws ClassCastException here.
      return new ViewTopHeadLayoutBinding((LinearLayout) rootView, ivHot, topNews, tvTopTitle,
          binding_viewBannerHeadLayout, viewBar);
    }
    // For example, if tv_top_title is absent, id was set to R.id.tv_top_title just before the
    // break, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
