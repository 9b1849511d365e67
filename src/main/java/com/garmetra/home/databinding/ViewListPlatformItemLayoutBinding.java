/*
 * Binds a list item layout whose root is a CardView holding an image view, an AutoScaleTextView
 * and a FollowView. The inflate overloads create the view from the layout resource and delegate to
 * bind. bind resolves the three children in order, builds the binding from them and throws for the
 * first one that is absent.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.AutoScaleTextView;
import com.garmetra.home.R;
import com.garmetra.home.view.FollowView;

public final class ViewListPlatformItemLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final AutoScaleTextView tvSubAccountName;

  @NonNull
  public final FollowView viewSub;

  private ViewListPlatformItemLayoutBinding(@NonNull CardView rootView, @NonNull ImageView ivSub,
      @NonNull AutoScaleTextView tvSubAccountName, @NonNull FollowView viewSub) {
    this.rootView = rootView;
    this.ivSub = ivSub;
    this.tvSubAccountName = tvSubAccountName;
    this.viewSub = viewSub;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListPlatformItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListPlatformItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. Attachment follows only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_list_platform_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListPlatformItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's resource id.
    int id;
    // If iv_sub is found but tv_sub_account_name is missing, id holds R.id.tv_sub_account_name at
    // the break and the message gives that resource name.
    missingId: {
      id = R.id.iv_sub;
      ImageView ivSub = ViewBindings.findChildViewById(rootView, id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.tv_sub_account_name;
      AutoScaleTextView tvSubAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubAccountName == null) {
        break missingId;
      }

      id = R.id.view_sub;
      FollowView viewSub = ViewBindings.findChildViewById(rootView, id);
      if (viewSub == null) {
        break missingId;
      }

      // The root is cast to CardView only after all three children are found, so a wrong root type
      // shows up only when every child is present.
      return new ViewListPlatformItemLayoutBinding((CardView) rootView, ivSub, tvSubAccountName,
          viewSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
