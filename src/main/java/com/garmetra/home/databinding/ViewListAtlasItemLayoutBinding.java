/*
 * Binds the view_list_atlas_item_layout item: four text views and a ThreeImageViewLayout under a
 * ConstraintLayout root, resolved once so callers can set them directly. inflate builds the view
 * tree and hands it to bind. bind looks up each id, fails on the first absent one, and only then
 * calls the private constructor, so a returned binding never holds a null view.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.ThreeImageViewLayout;
import com.garmetra.home.R;

public final class ViewListAtlasItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAtlasCount;

  @NonNull
  public final TextView tvAtlasItemTitle;

  @NonNull
  public final TextView tvAtlasPv;

  @NonNull
  public final TextView tvAtlasTime;

  @NonNull
  public final ThreeImageViewLayout viewAtlas;

  private ViewListAtlasItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAtlasCount, @NonNull TextView tvAtlasItemTitle,
      @NonNull TextView tvAtlasPv, @NonNull TextView tvAtlasTime,
      @NonNull ThreeImageViewLayout viewAtlas) {
    this.rootView = rootView;
    this.tvAtlasCount = tvAtlasCount;
    this.tvAtlasItemTitle = tvAtlasItemTitle;
    this.tvAtlasPv = tvAtlasPv;
    this.tvAtlasTime = tvAtlasTime;
    this.viewAtlas = viewAtlas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListAtlasItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for layout parameters; attachment is done afterwards with
   * addView, which requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ViewListAtlasItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_atlas_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListAtlasItemLayoutBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be named in the error.
    int id;
    // The lookups run in a fixed order, tv_atlas_count first and view_atlas last; the label lets
    // any failure jump straight to the error path with id still naming the missing view.
    missingId: {
      id = R.id.tv_atlas_count;
      TextView tvAtlasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAtlasCount == null) {
        break missingId;
      }

      id = R.id.tv_atlas_item_title;
      TextView tvAtlasItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAtlasItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_atlas_pv;
      TextView tvAtlasPv = ViewBindings.findChildViewById(rootView, id);
      if (tvAtlasPv == null) {
        break missingId;
      }

      id = R.id.tv_atlas_time;
      TextView tvAtlasTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAtlasTime == null) {
        break missingId;
      }

      id = R.id.view_atlas;
      // The result type is inferred from the assignment, so a view with this id that is not a
      // ThreeImageViewLayout fails with ClassCastException rather than reaching the null check.
      ThreeImageViewLayout viewAtlas = ViewBindings.findChildViewById(rootView, id);
      if (viewAtlas == null) {
        break missingId;
      }

      return new ViewListAtlasItemLayoutBinding((ConstraintLayout) rootView, tvAtlasCount,
          tvAtlasItemTitle, tvAtlasPv, tvAtlasTime, viewAtlas);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
