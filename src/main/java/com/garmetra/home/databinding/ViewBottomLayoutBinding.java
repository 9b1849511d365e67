/*
 * Binds view_bottom_layout: a LinearLayout root holding an ImageView, a TextView and CollectView
 * and NumView children, which bind finds in that order after inflate creates the tree. The root is
 * exposed twice, through getRoot and through llBottomLayout, and both refer to the same object. A
 * missing child makes bind throw NullPointerException naming that id.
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
import com.garmetra.home.view.CollectView;
import com.garmetra.home.view.NumView;

public final class ViewBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCommentShare;

  /**
   * Same instance as rootView. bind assigns it from the root rather than searching for it, because
   * findChildViewById only looks below the root.
   */
  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final CollectView viewCollect;

  @NonNull
  public final NumView viewNumber;

  private ViewBottomLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCommentShare,
      @NonNull LinearLayout llBottomLayout, @NonNull TextView tvComment,
      @NonNull CollectView viewCollect, @NonNull NumView viewNumber) {
    this.rootView = rootView;
    this.ivCommentShare = ivCommentShare;
    this.llBottomLayout = llBottomLayout;
    this.tvComment = tvComment;
    this.viewCollect = viewCollect;
    this.viewNumber = viewNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent cannot be null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.view_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_comment_share;
      ImageView ivCommentShare = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentShare == null) {
        break missingId;
      }

      // Needs no null check because the root is already in hand. Any failure after this point
      // reports tv_comment, view_collect or view_number, never the root.
      LinearLayout llBottomLayout = (LinearLayout) rootView;

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.view_collect;
      CollectView viewCollect = ViewBindings.findChildViewById(rootView, id);
      if (viewCollect == null) {
        break missingId;
      }

      id = R.id.view_number;
      // For example, if only view_number is absent, id remains R.id.view_number after three
      // successful lookups, and the exception names it.
      NumView viewNumber = ViewBindings.findChildViewById(rootView, id);
      if (viewNumber == null) {
        break missingId;
      }

      return new ViewBottomLayoutBinding((LinearLayout) rootView, ivCommentShare, llBottomLayout,
          tvComment, viewCollect, viewNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
