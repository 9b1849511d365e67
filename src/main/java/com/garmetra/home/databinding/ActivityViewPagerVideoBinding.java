/*
 * Binds the activity_view_pager_video layout. Its root RelativeLayout is exposed both by getRoot
 * and as activityDetailPlayer, alongside one required ViewPager2 child. inflate builds the tree
 * and hands it to bind, which throws if view_pager2 is missing.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garmetra.home.R;

public final class ActivityViewPagerVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind takes it from the root instead of from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout activityDetailPlayer;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityViewPagerVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityDetailPlayer, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.activityDetailPlayer = activityDetailPlayer;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPagerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPagerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.activity_view_pager_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPagerVideoBinding bind(@NonNull View rootView) {
    // The root itself is this view, so no search is made for it; a root of another type fails this
    // cast.
    RelativeLayout activityDetailPlayer = (RelativeLayout) rootView;
    
    // With only one required child there is no labelled block; the single check throws directly.
    int id = R.id.view_pager2;
    ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
    if (viewPager2 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityViewPagerVideoBinding((RelativeLayout) rootView, activityDetailPlayer,
        viewPager2);
  }
}
