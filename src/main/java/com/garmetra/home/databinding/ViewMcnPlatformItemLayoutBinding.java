/*
 * Gives typed access to the three required children of view_mcn_platform_item_layout: an image, a
 * text view and a FollowView. Inflation and binding are split so the same bind can wrap a view
 * inflated elsewhere. bind checks the ids iv_sub, tv_sub_account_name and view_follow in that
 * order and throws on the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;
import com.garmetra.home.view.FollowView;

public final class ViewMcnPlatformItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final TextView tvSubAccountName;

  /**
   * Typed as FollowView; a view under view_follow of another class would fail the assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final FollowView viewFollow;

  private ViewMcnPlatformItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSub,
      @NonNull TextView tvSubAccountName, @NonNull FollowView viewFollow) {
    this.rootView = rootView;
    this.ivSub = ivSub;
    this.tvSubAccountName = tvSubAccountName;
    this.viewFollow = viewFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcnPlatformItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcnPlatformItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below runs only when attachToParent is true; passing true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.view_mcn_platform_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcnPlatformItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_sub;
      ImageView ivSub = ViewBindings.findChildViewById(rootView, id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.tv_sub_account_name;
      TextView tvSubAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubAccountName == null) {
        break missingId;
      }

      id = R.id.view_follow;
      FollowView viewFollow = ViewBindings.findChildViewById(rootView, id);
      if (viewFollow == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, which is why the fields can be
      // declared @NonNull.
      return new ViewMcnPlatformItemLayoutBinding((LinearLayout) rootView, ivSub, tvSubAccountName,
          viewFollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
