/*
 * Holds the view_top_style_head_layout layout's multi-line news view, its Banner and its
 * HeadBarLayout under a ConstraintLayout root. inflate creates the tree and passes its root to
 * bind. bind resolves the three ids in order, then builds the holder. Binding stops at the first
 * id that is missing and throws a NullPointerException with that id's resource name.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;
import com.garmetra.home.R;
import com.garmetra.home.view.HeadBarLayout;
import com.garmetra.home.view.MutiLineScrollingView;

public final class ViewTopStyleHeadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MutiLineScrollingView topNews;

  @NonNull
  public final Banner viewBanner;

  @NonNull
  public final HeadBarLayout viewBar;

  private ViewTopStyleHeadLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MutiLineScrollingView topNews, @NonNull Banner viewBanner,
      @NonNull HeadBarLayout viewBar) {
    this.rootView = rootView;
    this.topNews = topNews;
    this.viewBanner = viewBanner;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopStyleHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopStyleHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument is passed to the inflater, but attachment happens only through the
    // explicit addView below. A null parent is accepted only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_top_style_head_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTopStyleHeadLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id left in id.
    int id;
    missingId: {
      // The generic lookup result is cast to MutiLineScrollingView on assignment. A view of
      // another type under this id throws ClassCastException rather than breaking out.
      id = R.id.topNews;
      MutiLineScrollingView topNews = ViewBindings.findChildViewById(rootView, id);
      if (topNews == null) {
        break missingId;
      }

      id = R.id.view_banner;
      Banner viewBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner == null) {
        break missingId;
      }

      id = R.id.view_bar;
      HeadBarLayout viewBar = ViewBindings.findChildViewById(rootView, id);
      if (viewBar == null) {
        break missingId;
      }

      // All three fields are non-null at this point. This holds because each null lookup leaves
      // the block before reaching the constructor.
      return new ViewTopStyleHeadLayoutBinding((ConstraintLayout) rootView, topNews, viewBanner,
          viewBar);
    }
    // Reached only through a break, so id names the view that was absent, such as R.id.view_banner
    // when the banner is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
