/*
 * Binds a list item layout whose root is a ConstraintLayout holding an included header, two text
 * views and a ListVideo. bind finds each child by id in order and wraps the header view in its own
 * ViewBlItemHeadBinding. It builds this binding only when every lookup succeeds. The inflate
 * overloads inflate the layout and delegate to bind.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;
import com.garmetra.home.view.ListVideo;

public final class ViewListUgcVedioItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the header view, not a view itself, so the header's own children are
   * reached through it.
   */
  @NonNull
  public final ViewBlItemHeadBinding blHead;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvZan;

  @NonNull
  public final ListVideo videoItemPlayer;

  private ViewListUgcVedioItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBlItemHeadBinding blHead, @NonNull TextView tvComment, @NonNull TextView tvZan,
      @NonNull ListVideo videoItemPlayer) {
    this.rootView = rootView;
    this.blHead = blHead;
    this.tvComment = tvComment;
    this.tvZan = tvZan;
    this.videoItemPlayer = videoItemPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListUgcVedioItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListUgcVedioItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the root. addView does that when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_list_ugc_vedio_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListUgcVedioItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    missingId: {
      id = R.id.bl_head;
      // Looked up as a plain View and handed to ViewBlItemHeadBinding.bind, whose result is what
      // this binding stores.
      View blHead = ViewBindings.findChildViewById(rootView, id);
      if (blHead == null) {
        break missingId;
      }
      // Runs before tv_comment is checked, so the header is bound even when a later lookup then
      // fails and throws.
      ViewBlItemHeadBinding binding_blHead = ViewBlItemHeadBinding.bind(blHead);

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_zan;
      TextView tvZan = ViewBindings.findChildViewById(rootView, id);
      if (tvZan == null) {
        break missingId;
      }

      id = R.id.video_item_player;
      ListVideo videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found.
      return new ViewListUgcVedioItemLayoutBinding((ConstraintLayout) rootView, binding_blHead,
          tvComment, tvZan, videoItemPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
