/*
 * Binds view_nine_item, a ConstraintLayout root holding a NineGridView, two text views and an
 * included head section. The head section is not a plain view field: bind finds the view under
 * bl_head and hands it to ViewBlItemHeadBinding.bind, storing that nested binding instead. Lookups
 * run bl_head, ry_nine, tv_comment, tv_zan in order, and the first absent id ends binding with a
 * NullPointerException.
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

import com.garmetra.common.widget.nineview.NineGridView;
import com.garmetra.home.R;

public final class ViewNineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the bl_head view, not the view itself.
   */
  @NonNull
  public final ViewBlItemHeadBinding blHead;

  @NonNull
  public final NineGridView ryNine;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvZan;

  private ViewNineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewBlItemHeadBinding blHead, @NonNull NineGridView ryNine,
      @NonNull TextView tvComment, @NonNull TextView tvZan) {
    this.rootView = rootView;
    this.blHead = blHead;
    this.ryNine = ryNine;
    this.tvComment = tvComment;
    this.tvZan = tvZan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; a true attachToParent with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.view_nine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNineItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bl_head;
      // Found as a plain View because its children are resolved by the nested bind call below.
      View blHead = ViewBindings.findChildViewById(rootView, id);
      if (blHead == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before ry_nine is
      // checked, so a problem inside the head section surfaces ahead of the remaining lookups.
      ViewBlItemHeadBinding binding_blHead = ViewBlItemHeadBinding.bind(blHead);

      id = R.id.ry_nine;
      NineGridView ryNine = ViewBindings.findChildViewById(rootView, id);
      if (ryNine == null) {
        break missingId;
      }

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

      return new ViewNineItemBinding((ConstraintLayout) rootView, binding_blHead, ryNine,
          tvComment, tvZan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
