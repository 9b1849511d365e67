/*
 * Wraps the article list item layout: a LinearLayout root with a cover image, four text views and
 * a ThreeImageViewLayout. Either inflate method builds the tree and passes it to bind, and bind
 * can also take an existing view. bind resolves all six children in a fixed order and stops at the
 * first one absent. On success every field is non-null, so holders built from it need no null
 * checks.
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

import com.garmetra.common.widget.ThreeImageViewLayout;
import com.garmetra.home.R;

public final class ViewListArticleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArticleCover;

  @NonNull
  public final TextView tvArticleItemTitle;

  @NonNull
  public final TextView tvArticlePv;

  @NonNull
  public final TextView tvArticleTag;

  @NonNull
  public final TextView tvArticleTime;

  @NonNull
  public final ThreeImageViewLayout viewThreeImage;

  private ViewListArticleItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArticleCover, @NonNull TextView tvArticleItemTitle,
      @NonNull TextView tvArticlePv, @NonNull TextView tvArticleTag, @NonNull TextView tvArticleTime,
      @NonNull ThreeImageViewLayout viewThreeImage) {
    this.rootView = rootView;
    this.ivArticleCover = ivArticleCover;
    this.tvArticleItemTitle = tvArticleItemTitle;
    this.tvArticlePv = tvArticlePv;
    this.tvArticleTag = tvArticleTag;
    this.tvArticleTime = tvArticleTime;
    this.viewThreeImage = viewThreeImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListArticleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListArticleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_article_item_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListArticleItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each failure leaves the block with id set to the lookup that failed. The final return is
    // reached only when all six lookups succeed.
    missingId: {
      id = R.id.iv_article_cover;
      ImageView ivArticleCover = ViewBindings.findChildViewById(rootView, id);
      if (ivArticleCover == null) {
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

      id = R.id.view_three_image;
      // The result type is inferred from the declaration. A view with this id that is not a
      // ThreeImageViewLayout therefore fails with ClassCastException rather than being reported as
      // missing.
      ThreeImageViewLayout viewThreeImage = ViewBindings.findChildViewById(rootView, id);
      if (viewThreeImage == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and is checked only after every child
      // lookup succeeds.
      return new ViewListArticleItemLayoutBinding((LinearLayout) rootView, ivArticleCover,
          tvArticleItemTitle, tvArticlePv, tvArticleTag, tvArticleTime, viewThreeImage);
    }
    // For a missing tag view, for example, the message ends in "id/tv_article_tag", and later
    // lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
