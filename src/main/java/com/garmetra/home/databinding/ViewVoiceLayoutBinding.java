/*
 * Wraps the view_voice_layout layout: a LinearLayout holding a time text and a voice image.
 * inflate creates the tree and hands its root to bind. bind finds tv_time, then view_voice. It
 * returns the holder, or throws a NullPointerException naming whichever id it failed to find
 * first.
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

public final class ViewVoiceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView viewVoice;

  private ViewVoiceLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime,
      @NonNull ImageView viewVoice) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.viewVoice = viewVoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so root is this layout's own top view. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_voice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoiceLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id left in id.
    int id;
    missingId: {
      // Each id is set before its lookup so a failed lookup leaves the matching id behind for the
      // error message.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_voice;
      ImageView viewVoice = ViewBindings.findChildViewById(rootView, id);
      if (viewVoice == null) {
        break missingId;
      }

      // Both lookups succeeded here. A non-LinearLayout root throws ClassCastException at this
      // cast.
      return new ViewVoiceLayoutBinding((LinearLayout) rootView, tvTime, viewVoice);
    }
    // id here is R.id.tv_time or R.id.view_voice, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
