/*
 * Holds direct references to the views of the view_list_article_style4_layout item: an image and
 * four text views under a ConstraintLayout root. Both inflate overloads end in bind. bind resolves
 * every child by id once and passes them to the private constructor, which is the only way an
 * instance is made. Every field is fixed after construction, and a layout lacking any of the five
 * ids makes bind throw instead of returning a partial binding.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewListArticleStyle4LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArticle;

  @NonNull
  public final TextView tvArticleItemTitle;

  @NonNull
  public final TextView tvArticlePv;

  @NonNull
  public final TextView tvArticleTag;

  @NonNull
  public final TextView tvArticleTime;

  /**
   * Private, so a binding exists only after bind has confirmed all five views; the arguments are
   * stored as given.
   */
  private ViewListArticleStyle4LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArticle, @NonNull TextView tvArticleItemTitle,
      @NonNull TextView tvArticlePv, @NonNull TextView tvArticleTag,
      @NonNull TextView tvArticleTime) {
    this.rootView = rootView;
    this.ivArticle = ivArticle;
    this.tvArticleItemTitle = tvArticleItemTitle;
    this.tvArticlePv = tvArticlePv;
    this.tvArticleTag = tvArticleTag;
    this.tvArticleTime = tvArticleTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListArticleStyle4LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching, so parent only supplies layout
   * parameters; the view is then added by hand before binding. When attachToParent is true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static ViewListArticleStyle4LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_article_style4_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListArticleStyle4LayoutBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id on the first
    // view that was not found; with tv_article_pv and tv_article_tag both absent, the message
    // names tv_article_pv.
    missingId: {
      id = R.id.iv_article;
      ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivArticle == null) {
        break missingId;
      }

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

      // Reached only when all lookups succeed; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new ViewListArticleStyle4LayoutBinding((ConstraintLayout) rootView, ivArticle,
          tvArticleItemTitle, tvArticlePv, tvArticleTag, tvArticleTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
