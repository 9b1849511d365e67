/*
 * Binds the view_tips_layout layout: a LinearLayout root with two Buttons, ids btn_notice_agree
 * and btn_notice_no, and the tv_notice TextView. Both inflate overloads end in bind, which looks
 * the children up in that order and builds the binding only when all three exist. It shares the
 * two button ids with the notice layout binding but expects tv_notice rather than tv_my_notice, so
 * the two layouts are not interchangeable in bind.
 */
package com.garmetra.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.R;

public final class ViewTipsLayoutBinding implements ViewBinding {
  /**
   * bind casts the incoming view to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNoticeAgree;

  @NonNull
  public final Button btnNoticeNo;

  @NonNull
  public final TextView tvNotice;

  private ViewTipsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNoticeAgree, @NonNull Button btnNoticeNo,
      @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.btnNoticeAgree = btnNoticeAgree;
    this.btnNoticeNo = btnNoticeNo;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached; addView attaches below on request.
    View root = inflater.inflate(R.layout.view_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTipsLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The first id that fails to resolve ends the block, so when several are absent only the
      // earliest in this order is reported.
      id = R.id.btn_notice_agree;
      Button btnNoticeAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnNoticeAgree == null) {
        break missingId;
      }

      id = R.id.btn_notice_no;
      Button btnNoticeNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNoticeNo == null) {
        break missingId;
      }

      // A layout carrying tv_my_notice instead of tv_notice fails here, leaving id at
      // R.id.tv_notice for the message.
      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      return new ViewTipsLayoutBinding((LinearLayout) rootView, btnNoticeAgree, btnNoticeNo,
          tvNotice);
    }
    // Looks up the resource name of the id left by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
