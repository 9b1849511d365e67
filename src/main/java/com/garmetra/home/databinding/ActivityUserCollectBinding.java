/*
 * Binds the activity_user_collect layout's views to final typed fields. inflate builds the layout
 * and then calls bind. bind looks up six required children in a fixed order and throws at the
 * first one that is absent, so a returned binding never holds a null field. The root itself must
 * be a LinearLayout.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ActivityUserCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final RelativeLayout ryAvatar;

  /**
   * Declared with its full class name from an outside library; a view with id title_bar that is
   * not this type fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final com.hjq.bar.TitleBar titleBar;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvLoginName;

  @NonNull
  public final TextView tvLoginPhone;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivityUserCollectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUserAvatar, @NonNull RelativeLayout ryAvatar,
      @NonNull com.hjq.bar.TitleBar titleBar, @NonNull TextView tvAvatar,
      @NonNull TextView tvLoginName, @NonNull TextView tvLoginPhone) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.ryAvatar = ryAvatar;
    this.titleBar = titleBar;
    this.tvAvatar = tvAvatar;
    this.tvLoginName = tvLoginName;
    this.tvLoginPhone = tvLoginPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand below, so the parent still supplies layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_user_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCollectBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the missing view's id left in id.
    int id;
    // Each id is stored before its lookup, so when ry_avatar is absent the exception names
    // ry_avatar and later ids such as title_bar are never checked.
    missingId: {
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

      id = R.id.title_bar;
      com.hjq.bar.TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_login_name;
      TextView tvLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginName == null) {
        break missingId;
      }

      id = R.id.tv_login_phone;
      TextView tvLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPhone == null) {
        break missingId;
      }

      // The cast assumes the view passed in is the layout's LinearLayout root; any other type
      // throws ClassCastException here.
      return new ActivityUserCollectBinding((LinearLayout) rootView, ivUserAvatar, ryAvatar,
          titleBar, tvAvatar, tvLoginName, tvLoginPhone);
    }
    // Converts the failing numeric id to its resource name, e.g. a message ending in
    // id/tv_login_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
