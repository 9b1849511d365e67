/*
 * Binds the atlas_info_item layout: a PhotoView and three text views under a FrameLayout root.
 * inflate builds the item and passes its root to bind. bind finds the four children in order and
 * throws at the first absent id, so every field of a returned binding refers to a found view.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.photoview.PhotoView;
import com.garmetra.home.R;

public final class AtlasInfoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the image library's PhotoView, so the layout must declare that class under iv_atlas
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView ivAtlas;

  @NonNull
  public final TextView tvAtlasItemInfo;

  @NonNull
  public final TextView tvImgNmb;

  @NonNull
  public final TextView tvImgTitle;

  private AtlasInfoItemBinding(@NonNull FrameLayout rootView, @NonNull PhotoView ivAtlas,
      @NonNull TextView tvAtlasItemInfo, @NonNull TextView tvImgNmb, @NonNull TextView tvImgTitle) {
    this.rootView = rootView;
    this.ivAtlas = ivAtlas;
    this.tvAtlasItemInfo = tvAtlasItemInfo;
    this.tvImgNmb = tvImgNmb;
    this.tvImgTitle = tvImgTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtlasInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtlasInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.atlas_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtlasInfoItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id left in id.
    int id;
    // Order decides the reported id: if tv_img_nmb and tv_img_title are both missing, the message
    // names tv_img_nmb.
    missingId: {
      id = R.id.iv_atlas;
      PhotoView ivAtlas = ViewBindings.findChildViewById(rootView, id);
      if (ivAtlas == null) {
        break missingId;
      }

      id = R.id.tv_atlas_item_info;
      TextView tvAtlasItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAtlasItemInfo == null) {
        break missingId;
      }

      id = R.id.tv_img_nmb;
      TextView tvImgNmb = ViewBindings.findChildViewById(rootView, id);
      if (tvImgNmb == null) {
        break missingId;
      }

      id = R.id.tv_img_title;
      TextView tvImgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvImgTitle == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a FrameLayout.
      return new AtlasInfoItemBinding((FrameLayout) rootView, ivAtlas, tvAtlasItemInfo, tvImgNmb,
          tvImgTitle);
    }
    // For example, a missing iv_atlas gives a message ending in id/iv_atlas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
