/*
 * Binds the view_list_audio_item_layout item: a nested head section, two text views and a
 * VoiceReadPlayView under a ConstraintLayout root. inflate produces the tree and defers to bind,
 * which checks each id in order and throws on the first one not found. The head is first located
 * as a plain View and then wrapped in its own ViewBlItemHeadBinding, so callers reach its inner
 * views through blHead.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmetra.home.R;
import com.garmetra.home.view.VoiceReadPlayView;

public final class ViewListAudioItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view; its root is the view found under bl_head.
   */
  @NonNull
  public final ViewBlItemHeadBinding blHead;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvZan;

  @NonNull
  public final VoiceReadPlayView viewVoice;

  private ViewListAudioItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBlItemHeadBinding blHead, @NonNull TextView tvComment, @NonNull TextView tvZan,
      @NonNull VoiceReadPlayView viewVoice) {
    this.rootView = rootView;
    this.blHead = blHead;
    this.tvComment = tvComment;
    this.tvZan = tvZan;
    this.viewVoice = viewVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListAudioItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and adding the view afterwards keeps a single path into
   * bind; attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static ViewListAudioItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_audio_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListAudioItemLayoutBinding bind(@NonNull View rootView) {
    // Keep the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bl_head;
      View blHead = ViewBindings.findChildViewById(rootView, id);
      if (blHead == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so any failure inside the head's own bind
      // surfaces before tv_comment, tv_zan or view_voice are checked.
      ViewBlItemHeadBinding binding_blHead = ViewBlItemHeadBinding.bind(blHead);

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_zan;
      TextView tvZan = ViewBindings.findChildViewById(rootView, id);
      if (tvZan == null) {
        break missingId;
      }

      id = R.id.view_voice;
      VoiceReadPlayView viewVoice = ViewBindings.findChildViewById(rootView, id);
      if (viewVoice == null) {
        break missingId;
      }

      return new ViewListAudioItemLayoutBinding((ConstraintLayout) rootView, binding_blHead,
          tvComment, tvZan, viewVoice);
    }
    // Here id holds whichever lookup broke out, so the message names that single missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
