/*
 * Binds the view_list_big_img_item_layout item: a cover ImageView and three text views under a
 * ConstraintLayout root. inflate creates the tree and calls bind, which resolves the four ids in
 * order and throws on the first absent one. Only when all four are found does bind build the
 * holder through the private constructor.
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

public final class ViewListBigImgItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imArticleCover;

  @NonNull
  public final TextView tvArticleItemTitle;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTime;

  private ViewListBigImgItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imArticleCover, @NonNull TextView tvArticleItemTitle,
      @NonNull TextView tvSource, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.imArticleCover = imArticleCover;
    this.tvArticleItemTitle = tvArticleItemTitle;
    this.tvSource = tvSource;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListBigImgItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is used only for layout parameters during inflation; the view is added separately, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ViewListBigImgItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_big_img_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListBigImgItemLayoutBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be named in the error.
    int id;
    // Every lookup writes id before searching, so when tv_source is missing the block exits with
    // id equal to R.id.tv_source and the later tv_time lookup never runs.
    missingId: {
      id = R.id.im_article_cover;
      ImageView imArticleCover = ViewBindings.findChildViewById(rootView, id);
      if (imArticleCover == null) {
        break missingId;
      }

      id = R.id.tv_article_item_title;
      TextView tvArticleItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new ViewListBigImgItemLayoutBinding((ConstraintLayout) rootView, imArticleCover,
          tvArticleItemTitle, tvSource, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException carrying the resource name, not as a null return,
    // so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
