/*
 * Wraps the second article list style: a LinearLayout root with five text views and a
 * ThreeImageViewLayout. inflate builds the tree and passes it to bind, which may also be called on
 * a view inflated elsewhere. bind looks up all six children once in a fixed order. The first one
 * not found ends bind with a NullPointerException naming its resource id, so a returned binding
 * always has all six fields set.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.ThreeImageViewLayout;
import com.garmetra.home.R;

public final class ViewListArticleStyle2LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvArticleItemTitle;

  @NonNull
  public final TextView tvArticlePv;

  @NonNull
  public final TextView tvArticleTag;

  @NonNull
  public final TextView tvArticleTime;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ThreeImageViewLayout viewThreeImage;

  private ViewListArticleStyle2LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvArticleItemTitle, @NonNull TextView tvArticlePv,
      @NonNull TextView tvArticleTag, @NonNull TextView tvArticleTime, @NonNull TextView tvCount,
      @NonNull ThreeImageViewLayout viewThreeImage) {
    this.rootView = rootView;
    this.tvArticleItemTitle = tvArticleItemTitle;
    this.tvArticlePv = tvArticlePv;
    this.tvArticleTag = tvArticleTag;
    this.tvArticleTime = tvArticleTime;
    this.tvCount = tvCount;
    this.viewThreeImage = viewThreeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListArticleStyle2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and lacks container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListArticleStyle2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_article_style2_layout, parent, false);
    // addView is used instead of the inflater's attach; parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListArticleStyle2LayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // A break leaves id at the failed lookup. Reaching the return means every view, including
    // tv_count, was found.
    missingId: {
      id = R.id.tv_article_item_title;
      TextView tvArticleItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_article_pv;
      TextView tvArticlePv = ViewBindings.findChildViewById(rootView, id);
      if (tvArticlePv == null) {
        break missingId;
      }

      id = R.id.tv_article_tag;
      TextView tvArticleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTag == null) {
        break missingId;
      }

      id = R.id.tv_article_time;
      TextView tvArticleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTime == null) {
        break missingId;
      }

      // Unlike the other article styles, this one also needs a tv_count view, so a layout without
      // it fails here.
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_three_image;
      // The found view is cast to ThreeImageViewLayout by type inference, so a view with this id
      // of another type throws ClassCastException.
      ThreeImageViewLayout viewThreeImage = ViewBindings.findChildViewById(rootView, id);
      if (viewThreeImage == null) {
        break missingId;
      }

      // A non-LinearLayout root fails this cast, but only once all children have been found.
      return new ViewListArticleStyle2LayoutBinding((LinearLayout) rootView, tvArticleItemTitle,
          tvArticlePv, tvArticleTag, tvArticleTime, tvCount, viewThreeImage);
    }
    // The message carries the full resource name of the first absent view; lookups after it are
    // not tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
