/*
 * Wraps the first article list style: a LinearLayout root with a cover image and four text views.
 * inflate creates the tree and delegates to bind, which finds each child by id and builds the
 * binding. The public root field is the same object as getRoot, not a separate child. The first
 * lookup that fails ends bind with an exception naming that id.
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

public final class ViewListArticleStyle1LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArticleCover;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvArticleItemTitle;

  @NonNull
  public final TextView tvArticlePv;

  @NonNull
  public final TextView tvArticleTag;

  @NonNull
  public final TextView tvArticleTime;

  private ViewListArticleStyle1LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArticleCover, @NonNull LinearLayout root,
      @NonNull TextView tvArticleItemTitle, @NonNull TextView tvArticlePv,
      @NonNull TextView tvArticleTag, @NonNull TextView tvArticleTime) {
    this.rootView = rootView;
    this.ivArticleCover = ivArticleCover;
    this.root = root;
    this.tvArticleItemTitle = tvArticleItemTitle;
    this.tvArticlePv = tvArticlePv;
    this.tvArticleTag = tvArticleTag;
    this.tvArticleTime = tvArticleTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListArticleStyle1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListArticleStyle1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_article_style1_layout, parent, false);
    // Attaching is left to this step; parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListArticleStyle1LayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // id always holds the most recent lookup, so a break reports exactly the view that failed.
    missingId: {
      id = R.id.iv_article_cover;
      ImageView ivArticleCover = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleCover == null) {
        break missingId;
      }

      // This cast runs after the cover lookup. A missing cover is therefore reported as a missing
      // id, but with the cover present, a non-LinearLayout root throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      // The remaining four text views are searched in order, and any gap stops the chain.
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

      // The same root instance is passed twice, as the private root and as the public root field.
      return new ViewListArticleStyle1LayoutBinding((LinearLayout) rootView, ivArticleCover, root,
          tvArticleItemTitle, tvArticlePv, tvArticleTag, tvArticleTime);
    }
    // Turns the failed integer id into its resource name, for example one ending in
    // "id/tv_article_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
