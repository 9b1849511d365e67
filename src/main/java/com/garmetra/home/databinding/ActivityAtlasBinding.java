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

import com.garmetra.home.R;
import com.garmetra.home.view.BottomBarLayout;

public final class ActivityAtlasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomBarLayout viewBottomBarLayout;

  @NonNull
  public final ViewHeadBinding viewHead;

  @NonNull
  public final ViewPager2 vpImage;

  /**
   * Reachable only from bind, so every field is set from a view that was actually found.
   */
  private ActivityAtlasBinding(@NonNull LinearLayout rootView,
      @NonNull BottomBarLayout viewBottomBarLayout, @NonNull ViewHeadBinding viewHead,
      @NonNull ViewPager2 vpImage) {
    this.rootView = rootView;
    this.viewBottomBarLayout = viewBottomBarLayout;
    this.viewHead = viewHead;
    this.vpImage = vpImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAtlasBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false create the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAtlasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; when attachToParent is true the view is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_atlas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAtlasBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, after a break, it identifies the view that could
    // not be found.
    missingId: {
      id = R.id.view_bottomBarLayout;
      BottomBarLayout viewBottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomBarLayout == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // The header is resolved as soon as it is found, before the pager lookup, so its binding is
      // created even if the pager later turns out to be missing.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      id = R.id.vp_image;
      ViewPager2 vpImage = ViewBindings.findChildViewById(rootView, id);
      if (vpImage == null) {
        break missingId;
      }

      return new ActivityAtlasBinding((LinearLayout) rootView, viewBottomBarLayout, binding_viewHead,
          vpImage);
    }
    // Converts the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
