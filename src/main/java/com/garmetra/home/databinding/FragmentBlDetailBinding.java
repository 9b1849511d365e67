/*
 * Binds the views of the fragment_bl_detail layout, rooted in a LinearLayout, to typed fields, and
 * keeps two included sections as their own binding objects. Either inflate overload hands the
 * inflated root to bind. bind looks up eight children by id in a fixed order, wraps the two
 * included views through their own bind methods, and throws naming the first id it cannot find.
 * getRoot returns the LinearLayout the instance was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.nineview.NineGridView;
import com.garmetra.home.R;
import com.garmetra.home.video.LandLayoutVideo;

public final class FragmentBlDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the bl_head child wrapped by ViewBlItemHeadBinding.bind, not the raw view.
   */
  @NonNull
  public final ViewBlItemHeadBinding blHead;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentNum;

  @NonNull
  public final LandLayoutVideo videoItemPlayer;

  /**
   * Holds the view_head child, wrapped the same way through ViewHeadBinding.bind.
   */
  @NonNull
  public final ViewHeadBinding viewHead;

  @NonNull
  public final NineGridView viewNine;

  private FragmentBlDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewBlItemHeadBinding blHead, @NonNull RecyclerView commentList,
      @NonNull ImageView ivLike, @NonNull TextView tvComment, @NonNull TextView tvCommentNum,
      @NonNull LandLayoutVideo videoItemPlayer, @NonNull ViewHeadBinding viewHead,
      @NonNull NineGridView viewNine) {
    this.rootView = rootView;
    this.blHead = blHead;
    this.commentList = commentList;
    this.ivLike = ivLike;
    this.tvComment = tvComment;
    this.tvCommentNum = tvCommentNum;
    this.videoItemPlayer = videoItemPlayer;
    this.viewHead = viewHead;
    this.viewNine = viewNine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the view,
    // and the add happens here instead, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bl_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlDetailBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so the failure message can name it.
    int id;
    // Each null lookup jumps past the return to the throw below, so only the first missing id is
    // reported and later ids are never searched; if iv_like is missing, tv_comment and the views
    // after it are not looked up.
    missingId: {
      id = R.id.bl_head;
      View blHead = ViewBindings.findChildViewById(rootView, id);
      if (blHead == null) {
        break missingId;
      }
      // The included view is wrapped only once it has been found, and any exception from
      // ViewBlItemHeadBinding.bind passes up uncaught.
      ViewBlItemHeadBinding binding_blHead = ViewBlItemHeadBinding.bind(blHead);

      id = R.id.comment_list;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_num;
      TextView tvCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNum == null) {
        break missingId;
      }

      id = R.id.video_item_player;
      LandLayoutVideo videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      id = R.id.view_nine;
      NineGridView viewNine = ViewBindings.findChildViewById(rootView, id);
      if (viewNine == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentBlDetailBinding((LinearLayout) rootView, binding_blHead, commentList,
          ivLike, tvComment, tvCommentNum, videoItemPlayer, binding_viewHead, viewNine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
