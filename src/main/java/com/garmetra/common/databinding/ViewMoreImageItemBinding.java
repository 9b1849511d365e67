/*
 * Binds the view_more_image_item layout: a CardView root holding a thumbnail ImageView and two
 * TextViews, named for a time and a title. Both inflate overloads end in bind, which looks the
 * three children up in a fixed order and stops at the first one missing. Only when all three are
 * found is the binding built; the instance then just hands out those views.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.R;

public final class ViewMoreImageItemBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to CardView, so another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView moreImageItemThumb;

  @NonNull
  public final TextView moreImageItemTime;

  @NonNull
  public final TextView moreImageItemTitle;

  private ViewMoreImageItemBinding(@NonNull CardView rootView,
      @NonNull ImageView moreImageItemThumb, @NonNull TextView moreImageItemTime,
      @NonNull TextView moreImageItemTitle) {
    this.rootView = rootView;
    this.moreImageItemThumb = moreImageItemThumb;
    this.moreImageItemTime = moreImageItemTime;
    this.moreImageItemTitle = moreImageItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoreImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoreImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with the parent only for layout params; addView attaches afterwards if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_more_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoreImageItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Thumb, time, title is the search order; when several are absent, the first of them is the
      // one reported.
      id = R.id.more_image_item_thumb;
      ImageView moreImageItemThumb = ViewBindings.findChildViewById(rootView, id);
      if (moreImageItemThumb == null) {
        break missingId;
      }

      id = R.id.more_image_item_time;
      // A miss here leaves id at R.id.more_image_item_time, since the thumb lookup already
      // succeeded and id was moved on.
      TextView moreImageItemTime = ViewBindings.findChildViewById(rootView, id);
      if (moreImageItemTime == null) {
        break missingId;
      }

      id = R.id.more_image_item_title;
      // findChildViewById looks below the root, never at the root itself, so each of the three
      // must be a descendant of the CardView.
      TextView moreImageItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreImageItemTitle == null) {
        break missingId;
      }

      return new ViewMoreImageItemBinding((CardView) rootView, moreImageItemThumb, moreImageItemTime,
          moreImageItemTitle);
    }
    // Resolves the id left in place by the failing lookup into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
