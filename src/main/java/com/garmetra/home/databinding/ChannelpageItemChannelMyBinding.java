/*
 * Wraps the inflated channelpage_item_channel_my layout, a FrameLayout root holding an ImageView
 * at img_edit and an AutoScaleTextView at tv_channel, so callers reach both views without doing
 * their own lookups. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * the two children, casts the root and returns the binding, or throws an exception that names the
 * first absent id.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.common.widget.AutoScaleTextView;
import com.garmetra.home.R;

public final class ChannelpageItemChannelMyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final AutoScaleTextView tvChannel;

  private ChannelpageItemChannelMyBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgEdit, @NonNull AutoScaleTextView tvChannel) {
    this.rootView = rootView;
    this.imgEdit = imgEdit;
    this.tvChannel = tvChannel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelpageItemChannelMyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The
   * inflater itself never attaches, so bind always receives the layout's own root rather than the
   * parent.
   */
  @NonNull
  public static ChannelpageItemChannelMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channelpage_item_channel_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelpageItemChannelMyBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.img_edit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      AutoScaleTextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ChannelpageItemChannelMyBinding((FrameLayout) rootView, imgEdit, tvChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
