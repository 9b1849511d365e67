/*
 * Binds channelpage_item_channel_other_header, a RelativeLayout root with TextViews at
 * tv_head_name and tv_more, into one object whose getRoot returns that root. Instances come only
 * from inflate or bind, because the constructor is private. bind checks tv_head_name and then
 * tv_more, and throws NullPointerException naming the first missing id.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;

public final class ChannelpageItemChannelOtherHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvHeadName;

  @NonNull
  public final TextView tvMore;

  /**
   * The constructor is private, so every instance comes from bind after both views were found
   * non-null.
   */
  private ChannelpageItemChannelOtherHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvHeadName, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.tvHeadName = tvHeadName;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelpageItemChannelOtherHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true and a null parent, addView throws NullPointerException. With false,
   * the root is returned unattached and the caller must add it.
   */
  @NonNull
  public static ChannelpageItemChannelOtherHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channelpage_item_channel_other_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelpageItemChannelOtherHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_head_name;
      TextView tvHeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadName == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root. bind can also be called directly on a view inflated
      // elsewhere, so that view must match this layout.
      return new ChannelpageItemChannelOtherHeaderBinding((RelativeLayout) rootView, tvHeadName,
          tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
