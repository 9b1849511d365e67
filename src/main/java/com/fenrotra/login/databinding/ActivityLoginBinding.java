/*
 * Binds the activity_login layout to typed fields. Both inflate overloads create the view tree
 * from that layout and pass its root to bind; callers holding an existing root call bind directly.
 * bind looks up fourteen child views by id in a fixed order and keeps them in one immutable object
 * whose root is a ScrollView. If one of these views is absent, bind throws a NullPointerException
 * that names its id. The header view is held as its own ViewHeadBinding rather than as a raw View.
 */
package com.fenrotra.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrotra.login.R;
import com.garmetra.common.databinding.ViewHeadBinding;
import com.garmetra.common.widget.CountDownTextView;
import com.garmetra.common.widget.HttpImageView;
import com.garmetra.common.widget.SmoothCheckBox;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final CheckBox checkPw;

  @NonNull
  public final SmoothCheckBox ckNotice;

  @NonNull
  public final AppCompatEditText edCodeNumber;

  @NonNull
  public final EditText edPhoneNumber;

  @NonNull
  public final AppCompatEditText edVerImg;

  @NonNull
  public final TextView ivQq;

  @NonNull
  public final HttpImageView ivVerImg;

  @NonNull
  public final TextView ivWechat;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final TextView tvFgPw;

  @NonNull
  public final CountDownTextView tvGetCodeNumber;

  @NonNull
  public final TextView tvMyNotice;

  /**
   * Holds a nested binding built from the view with id view_head; the header's own views are
   * reached through it.
   */
  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has already
   * found, never null.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnLogin,
      @NonNull CheckBox checkPw, @NonNull SmoothCheckBox ckNotice,
      @NonNull AppCompatEditText edCodeNumber, @NonNull EditText edPhoneNumber,
      @NonNull AppCompatEditText edVerImg, @NonNull TextView ivQq, @NonNull HttpImageView ivVerImg,
      @NonNull TextView ivWechat, @NonNull AppCompatEditText password, @NonNull TextView tvFgPw,
      @NonNull CountDownTextView tvGetCodeNumber, @NonNull TextView tvMyNotice,
      @NonNull ViewHeadBinding viewHead) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.checkPw = checkPw;
    this.ckNotice = ckNotice;
    this.edCodeNumber = edCodeNumber;
    this.edPhoneNumber = edPhoneNumber;
    this.edVerImg = edVerImg;
    this.ivQq = ivQq;
    this.ivVerImg = ivVerImg;
    this.ivWechat = ivWechat;
    this.password = password;
    this.tvFgPw = tvFgPw;
    this.tvGetCodeNumber = tvGetCodeNumber;
    this.tvMyNotice = tvMyNotice;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView on every call; this is the view to place on screen.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater returns the parent instead of the
    // new root when it attaches, and bind needs the root; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Precondition: attachToParent true needs a non-null parent, otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id the error names when several views are missing: the first
   * absent one in this sequence. For example, if both check_pw and password are absent, check_pw
   * is reported.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Any break leaves this block, skips the return and falls through to the throw below; views
    // found so far are discarded.
    missingId: {
      id = R.id.btn_login;
      AppCompatButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.check_pw;
      CheckBox checkPw = ViewBindings.findChildViewById(rootView, id);
      if (checkPw == null) {
        break missingId;
      }

      id = R.id.ck_notice;
      SmoothCheckBox ckNotice = ViewBindings.findChildViewById(rootView, id);
      if (ckNotice == null) {
        break missingId;
      }

      id = R.id.ed_code_number;
      AppCompatEditText edCodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (edCodeNumber == null) {
        break missingId;
      }

      id = R.id.ed_phone_number;
      EditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ed_ver_img;
      AppCompatEditText edVerImg = ViewBindings.findChildViewById(rootView, id);
      if (edVerImg == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      TextView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_ver_img;
      HttpImageView ivVerImg = ViewBindings.findChildViewById(rootView, id);
      if (ivVerImg == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      TextView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tv_fg_pw;
      TextView tvFgPw = ViewBindings.findChildViewById(rootView, id);
      if (tvFgPw == null) {
        break missingId;
      }

      id = R.id.tv_get_code_number;
      CountDownTextView tvGetCodeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCodeNumber == null) {
        break missingId;
      }

      id = R.id.tv_my_notice;
      TextView tvMyNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvMyNotice == null) {
        break missingId;
      }

      id = R.id.view_head;
      // Taken as a plain View because ViewHeadBinding.bind does the lookups inside it.
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // The cast needs a ScrollView root; any other root type throws ClassCastException here,
      // after all the lookups have succeeded.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, checkPw, ckNotice,
          edCodeNumber, edPhoneNumber, edVerImg, ivQq, ivVerImg, ivWechat, password, tvFgPw,
          tvGetCodeNumber, tvMyNotice, binding_viewHead);
    }
    // id still holds the value assigned just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
