/*
 * Wraps the comment list item layout, whose root is a CardView, and holds direct references to its
 * avatar image and five text views. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated view to bind. Both paths end in bind, which resolves
 * every child by id once and fails at once if any is absent. After construction every public field
 * is non-null and points into the same view tree that getRoot returns.
 */
package com.garmetra.home.databinding;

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

import com.garmetra.home.R;

public final class ViewCommentlistItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivCommentAvatar;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvCommentName;

  @NonNull
  public final TextView tvCommentReComment;

  @NonNull
  public final TextView tvCommentTime;

  @NonNull
  public final TextView tvReplayContent;

  /**
   * Private, so instances come only from bind, which has already checked that each argument exists
   * beneath rootView.
   */
  private ViewCommentlistItemBinding(@NonNull CardView rootView, @NonNull ImageView ivCommentAvatar,
      @NonNull TextView tvCommentContent, @NonNull TextView tvCommentName,
      @NonNull TextView tvCommentReComment, @NonNull TextView tvCommentTime,
      @NonNull TextView tvReplayContent) {
    this.rootView = rootView;
    this.ivCommentAvatar = ivCommentAvatar;
    this.tvCommentContent = tvCommentContent;
    this.tvCommentName = tvCommentName;
    this.tvCommentReComment = tvCommentReComment;
    this.tvCommentTime = tvCommentTime;
    this.tvReplayContent = tvReplayContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it; attaching is always done
    // separately below. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_commentlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentlistItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Any failed lookup jumps out of this labeled block with id still holding the id that was not
    // found, so reaching the return means all six views exist.
    missingId: {
      id = R.id.iv_comment_avatar;
      ImageView ivCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentAvatar == null) {
        break missingId;
      }

      id = R.id.tv_comment_content;
      TextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tv_comment_name;
      TextView tvCommentName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentName == null) {
        break missingId;
      }

      id = R.id.tv_comment_re_comment;
      TextView tvCommentReComment = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentReComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_time;
      TextView tvCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTime == null) {
        break missingId;
      }

      id = R.id.tv_replay_content;
      TextView tvReplayContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CardView, but only after
      // every child lookup has succeeded.
      return new ViewCommentlistItemBinding((CardView) rootView, ivCommentAvatar, tvCommentContent,
          tvCommentName, tvCommentReComment, tvCommentTime, tvReplayContent);
    }
    // getResourceName turns the integer id into its full resource name, so a missing time view
    // gives a message ending in "id/tv_comment_time". Lookups after the first missing view are
    // never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
