/*
 * Binds channelpage_item_channel_other, whose root is a RelativeLayout rather than the FrameLayout
 * of the matching My item, to an ImageView at img_edit and an AutoScaleTextView at tv_channel.
 * inflate calls bind, which fills the two public fields only after both lookups succeed, so a
 * returned binding never holds a null view.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.AutoScaleTextView;
import com.garmetra.home.R;

public final class ChannelpageItemChannelOtherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final AutoScaleTextView tvChannel;

  private ChannelpageItemChannelOtherBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgEdit, @NonNull AutoScaleTextView tvChannel) {
    this.rootView = rootView;
    this.imgEdit = imgEdit;
    this.tvChannel = tvChannel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelpageItemChannelOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelpageItemChannelOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use the parent to build the
    // root's layout params, while the next lines decide whether to attach.
    View root = inflater.inflate(R.layout.channelpage_item_channel_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelpageItemChannelOtherBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_edit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      // findChildViewById is generic, so the result is typed by this assignment. A view at
      // tv_channel that is not an AutoScaleTextView fails here with ClassCastException.
      AutoScaleTextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      return new ChannelpageItemChannelOtherBinding((RelativeLayout) rootView, imgEdit, tvChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
