/*
 * Binds the activity_user_info layout to typed fields, including the nested view_head through its
 * own ViewHeadBinding. inflate builds the view tree, using the parent only as a source of layout
 * params, and passes the root to bind. bind resolves seven children in order and throws at the
 * first missing id. The instance is built only after every child and the header binding exist.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edLoginName;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final RelativeLayout ryAvatar;

  @NonNull
  public final TextView tvAvatar;

  /**
   * Typed as LinearLayout, the same type bind assigns from the tv_user_login_name lookup, so the
   * layout must declare a LinearLayout under that id.
   */
  @NonNull
  public final LinearLayout tvUserLoginName;

  /**
   * Exposes the included header as a binding, so its inner views come from viewHead's own fields.
   */
  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Reached only through bind, which passes views that have all been found.
   */
  private ActivityUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edLoginName, @NonNull ImageView ivArrow, @NonNull ImageView ivUserAvatar,
      @NonNull RelativeLayout ryAvatar, @NonNull TextView tvAvatar,
      @NonNull LinearLayout tvUserLoginName, @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.edLoginName = edLoginName;
    this.ivArrow = ivArrow;
    this.ivUserAvatar = ivUserAvatar;
    this.ryAvatar = ryAvatar;
    this.tvAvatar = tvAvatar;
    this.tvUserLoginName = tvUserLoginName;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id left in id.
    int id;
    // The lookup order decides which id is reported: if both iv_arrow and tv_avatar are absent,
    // the exception names iv_arrow.
    missingId: {
      id = R.id.ed_login_name;
      EditText edLoginName = ViewBindings.findChildViewById(rootView, id);
      if (edLoginName == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ry_avatar;
      RelativeLayout ryAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ryAvatar == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_user_login_name;
      LinearLayout tvUserLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLoginName == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // Runs only after view_head was found; an exception thrown by ViewHeadBinding.bind passes
      // out of this method instead of the message below.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // The cast requires the root handed to bind to be a ConstraintLayout.
      return new ActivityUserInfoBinding((ConstraintLayout) rootView, edLoginName, ivArrow,
          ivUserAvatar, ryAvatar, tvAvatar, tvUserLoginName, binding_viewHead);
    }
    // For example, a missing ed_login_name gives a message ending in id/ed_login_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
