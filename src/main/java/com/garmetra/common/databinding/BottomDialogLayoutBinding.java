/*
 * Binds the bottom_dialog_layout tree, a LinearLayout root with seven child views, to typed
 * fields. Both inflate overloads create the tree and pass its root to bind, which looks up each
 * child by id in a fixed order. If a child is absent, bind throws a NullPointerException naming
 * the first missing id. Every view found is kept in one immutable object.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.R;

public final class BottomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivCopy;

  @NonNull
  public final TextView ivQq;

  @NonNull
  public final TextView ivWechat;

  @NonNull
  public final TextView ivWechatmoments;

  /**
   * Unlike the root-alias fields in sibling bindings, this is a child found by id, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTop;

  /**
   * Private, so instances come only from bind, which passes only views it has already found.
   */
  private BottomDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView ivCopy,
      @NonNull TextView ivQq, @NonNull TextView ivWechat, @NonNull TextView ivWechatmoments,
      @NonNull LinearLayout llShare, @NonNull TextView tvCancel, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
    this.ivWechatmoments = ivWechatmoments;
    this.llShare = llShare;
    this.tvCancel = tvCancel;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because LayoutInflater would return the parent instead of the root; a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent id in this order is the one reported. For example, if both iv_qq and
   * tv_cancel are missing, iv_qq is named.
   */
  @NonNull
  public static BottomDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A break from any lookup skips the return and goes to the throw with id still set to the
    // failed lookup.
    missingId: {
      id = R.id.iv_copy;
      TextView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      TextView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      TextView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.iv_wechatmoments;
      TextView ivWechatmoments = ViewBindings.findChildViewById(rootView, id);
      if (ivWechatmoments == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException after all
      // the lookups succeed.
      return new BottomDialogLayoutBinding((LinearLayout) rootView, ivCopy, ivQq, ivWechat,
          ivWechatmoments, llShare, tvCancel, tvTop);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
