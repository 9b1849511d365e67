/*
 * Binds the view_ugc_comment_item layout to a holder with an avatar image, a nickname text and a
 * content text. inflate feeds the inflated root to bind. bind looks up the avatar, content and
 * nick ids in that order. It then returns the holder or throws a NullPointerException naming the
 * first missing one.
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

public final class ViewUgcCommentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNick;

  private ViewUgcCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUserAvatar, @NonNull TextView tvContent, @NonNull TextView tvNick) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.tvContent = tvContent;
    this.tvNick = tvNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUgcCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUgcCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the item root that bind expects. A caller wanting
    // attachment passes true and a non-null parent.
    View root = inflater.inflate(R.layout.view_ugc_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUgcCommentItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id left in id.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both the avatar and the nick are missing,
      // the message names iv_user_avatar.
      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_nick;
      TextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast throws ClassCastException for any other
      // root.
      return new ViewUgcCommentItemBinding((ConstraintLayout) rootView, ivUserAvatar, tvContent,
          tvNick);
    }
    // getResourceName resolves id through the root's resources, so the message shows a name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
