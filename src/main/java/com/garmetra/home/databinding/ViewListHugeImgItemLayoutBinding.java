/*
 * Binds the view_list_huge_img_item_layout item, whose root is a LinearLayout holding a cover
 * image and two text views. inflate builds the tree and passes it to bind. bind looks up the three
 * ids in order and either returns a complete holder or throws, naming the first id it could not
 * find.
 */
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

import com.garmetra.home.R;

public final class ViewListHugeImgItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final TextView tvImgItemTime;

  @NonNull
  public final TextView tvImgItemTitle;

  private ViewListHugeImgItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCover, @NonNull TextView tvImgItemTime,
      @NonNull TextView tvImgItemTitle) {
    this.rootView = rootView;
    this.imageCover = imageCover;
    this.tvImgItemTime = tvImgItemTime;
    this.tvImgItemTitle = tvImgItemTitle;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, so callers can use LinearLayout
   * methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListHugeImgItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; when attachToParent is true it is added with
   * addView, which needs a non-null parent.
   */
  @NonNull
  public static ViewListHugeImgItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_huge_img_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListHugeImgItemLayoutBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be named in the error.
    int id;
    // Lookup order is image_cover, tv_img_item_time, tv_img_item_title; the first null breaks out
    // with id still set to that entry.
    missingId: {
      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.tv_img_item_time;
      TextView tvImgItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvImgItemTime == null) {
        break missingId;
      }

      id = R.id.tv_img_item_title;
      TextView tvImgItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgItemTitle == null) {
        break missingId;
      }

      return new ViewListHugeImgItemLayoutBinding((LinearLayout) rootView, imageCover,
          tvImgItemTime, tvImgItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
