/*
 * Gives typed access to view_comment_layout: an EditText and two TextViews beneath a
 * RelativeLayout root. inflate creates the tree, optionally attaches it, and delegates to bind.
 * bind fetches the three children by id and builds the holder only when all are present. Callers
 * then read and update the views through the public final fields.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ViewCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editComment;

  /**
   * Typed TextView, so the element with id image_btn_comment_cancel must be a TextView or a
   * subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView imageBtnCommentCancel;

  @NonNull
  public final TextView imageBtnCommentSend;

  private ViewCommentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull EditText editComment,
      @NonNull TextView imageBtnCommentCancel, @NonNull TextView imageBtnCommentSend) {
    this.rootView = rootView;
    this.editComment = editComment;
    this.imageBtnCommentCancel = imageBtnCommentCancel;
    this.imageBtnCommentSend = imageBtnCommentSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is edit_comment, cancel, send. A layout missing only the send view reaches the
    // third lookup, leaves id at R.id.image_btn_comment_send, and throws with that name.
    missingId: {
      id = R.id.edit_comment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.image_btn_comment_cancel;
      TextView imageBtnCommentCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnCommentCancel == null) {
        break missingId;
      }

      id = R.id.image_btn_comment_send;
      TextView imageBtnCommentSend = ViewBindings.findChildViewById(rootView, id);
      if (imageBtnCommentSend == null) {
        break missingId;
      }

      return new ViewCommentLayoutBinding((RelativeLayout) rootView, editComment,
          imageBtnCommentCancel, imageBtnCommentSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
