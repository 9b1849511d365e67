/*
 * Binds fm_user_center, a ScrollView root, to fifteen child views: a Button at btn_login_out, an
 * AppCompatImageView at iv_user_avatar, a LinearLayout at ll_login and twelve TextViews. Ten of
 * those TextViews have rl_my_ ids; the other two are tab_title and tv_user_name. Callers get a
 * binding from inflate or from bind on an existing tree. Either way, bind resolves all fifteen ids
 * in a fixed order and builds the object only if every one is present. The fields are final, so a
 * binding keeps the views it found for its whole life.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class FmUserCenterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLoginOut;

  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llLogin;

  /**
   * Although the id prefix is rl_, this field and the other rl_my_ fields are TextViews, so only
   * TextView calls are available on them without a cast.
   */
  @NonNull
  public final TextView rlMyAboutAs;

  @NonNull
  public final TextView rlMyCollect;

  @NonNull
  public final TextView rlMyFeedback;

  @NonNull
  public final TextView rlMyFollow;

  @NonNull
  public final TextView rlMyPolice;

  @NonNull
  public final TextView rlMyRead;

  @NonNull
  public final TextView rlMySdkCollect;

  @NonNull
  public final TextView rlMyTg;

  @NonNull
  public final TextView rlMyUserCollect;

  @NonNull
  public final TextView rlMyYhxy;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final TextView tvUserName;

  /**
   * The parameters follow the order of the lookups in bind. Adding a view means changing the field
   * list, this signature, the assignments and the final constructor call together.
   */
  private FmUserCenterBinding(@NonNull ScrollView rootView, @NonNull Button btnLoginOut,
      @NonNull AppCompatImageView ivUserAvatar, @NonNull LinearLayout llLogin,
      @NonNull TextView rlMyAboutAs, @NonNull TextView rlMyCollect, @NonNull TextView rlMyFeedback,
      @NonNull TextView rlMyFollow, @NonNull TextView rlMyPolice, @NonNull TextView rlMyRead,
      @NonNull TextView rlMySdkCollect, @NonNull TextView rlMyTg, @NonNull TextView rlMyUserCollect,
      @NonNull TextView rlMyYhxy, @NonNull TextView tabTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnLoginOut = btnLoginOut;
    this.ivUserAvatar = ivUserAvatar;
    this.llLogin = llLogin;
    this.rlMyAboutAs = rlMyAboutAs;
    this.rlMyCollect = rlMyCollect;
    this.rlMyFeedback = rlMyFeedback;
    this.rlMyFollow = rlMyFollow;
    this.rlMyPolice = rlMyPolice;
    this.rlMyRead = rlMyRead;
    this.rlMySdkCollect = rlMySdkCollect;
    this.rlMyTg = rlMyTg;
    this.rlMyUserCollect = rlMyUserCollect;
    this.rlMyYhxy = rlMyYhxy;
    this.tabTitle = tabTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FmUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FmUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Inflating with attach true would return parent instead
    // of the ScrollView, and bind would then search under the wrong root.
    View root = inflater.inflate(R.layout.fm_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmUserCenterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookups run from btn_login_out first to tv_user_name last. If a layout lacks both
    // ll_login and rl_my_read, the message names ll_login because it is checked earlier.
    missingId: {
      id = R.id.btn_login_out;
      Button btnLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginOut == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      AppCompatImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.rl_my_about_as;
      TextView rlMyAboutAs = ViewBindings.findChildViewById(rootView, id);
      if (rlMyAboutAs == null) {
        break missingId;
      }

      id = R.id.rl_my_collect;
      TextView rlMyCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlMyCollect == null) {
        break missingId;
      }

      id = R.id.rl_my_feedback;
      TextView rlMyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlMyFeedback == null) {
        break missingId;
      }

      id = R.id.rl_my_follow;
      TextView rlMyFollow = ViewBindings.findChildViewById(rootView, id);
      if (rlMyFollow == null) {
        break missingId;
      }

      id = R.id.rl_my_police;
      TextView rlMyPolice = ViewBindings.findChildViewById(rootView, id);
      if (rlMyPolice == null) {
        break missingId;
      }

      id = R.id.rl_my_read;
      TextView rlMyRead = ViewBindings.findChildViewById(rootView, id);
      if (rlMyRead == null) {
        break missingId;
      }

      id = R.id.rl_my_sdk_collect;
      TextView rlMySdkCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlMySdkCollect == null) {
        break missingId;
      }

      id = R.id.rl_my_tg;
      TextView rlMyTg = ViewBindings.findChildViewById(rootView, id);
      if (rlMyTg == null) {
        break missingId;
      }

      id = R.id.rl_my_user_collect;
      TextView rlMyUserCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlMyUserCollect == null) {
        break missingId;
      }

      id = R.id.rl_my_yhxy;
      TextView rlMyYhxy = ViewBindings.findChildViewById(rootView, id);
      if (rlMyYhxy == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reaching this line means all fifteen locals are non-null. The root must also be a
      // ScrollView for the cast to succeed.
      return new FmUserCenterBinding((ScrollView) rootView, btnLoginOut, ivUserAvatar, llLogin,
          rlMyAboutAs, rlMyCollect, rlMyFeedback, rlMyFollow, rlMyPolice, rlMyRead, rlMySdkCollect,
          rlMyTg, rlMyUserCollect, rlMyYhxy, tabTitle, tvUserName);
    }
    // This line is reached only by a break, with id holding the last assigned constant, which is
    // the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
