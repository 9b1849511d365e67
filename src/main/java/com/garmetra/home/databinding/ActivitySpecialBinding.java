/*
 * Holds typed references to the activity_special layout, whose root must be a LinearLayout.
 * inflate creates the tree and calls bind. bind finds an ImageView, a RecyclerView, a TabLayout
 * and the view_head subtree, wraps view_head in a ViewHeadBinding and passes the root in twice:
 * once as the private root and once as the public viewRoot field.
 */
package com.garmetra.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.garmetra.home.R;

public final class ActivitySpecialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final RecyclerView rySpecial;

  @NonNull
  public final TabLayout tlSpecial;

  @NonNull
  public final ViewHeadBinding viewHead;

  /**
   * This is the same LinearLayout object as rootView and getRoot(). It is exposed as a public
   * field under its own name.
   */
  @NonNull
  public final LinearLayout viewRoot;

  /**
   * Private, so the only way to get an instance is through bind, which checks each view first.
   */
  private ActivitySpecialBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTop,
      @NonNull RecyclerView rySpecial, @NonNull TabLayout tlSpecial,
      @NonNull ViewHeadBinding viewHead, @NonNull LinearLayout viewRoot) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.rySpecial = rySpecial;
    this.tlSpecial = tlSpecial;
    this.viewHead = viewHead;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root is free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's top view. parent only informs its
    // layout params.
    View root = inflater.inflate(R.layout.activity_special, parent, false);
    if (attachToParent) {
      // The addView is done by hand and needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out here. Construction is skipped and the exception
    // below is thrown.
    missingId: {
      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ry_special;
      RecyclerView rySpecial = ViewBindings.findChildViewById(rootView, id);
      if (rySpecial == null) {
        break missingId;
      }

      id = R.id.tl_special;
      TabLayout tlSpecial = ViewBindings.findChildViewById(rootView, id);
      if (tlSpecial == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }
      // Bound only after the null check, so the nested binding is always built from an existing
      // view.
      ViewHeadBinding binding_viewHead = ViewHeadBinding.bind(viewHead);

      // No lookup is needed for viewRoot, because it is the root itself. The cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout viewRoot = (LinearLayout) rootView;

      return new ActivitySpecialBinding((LinearLayout) rootView, ivTop, rySpecial, tlSpecial,
          binding_viewHead, viewRoot);
    }
    // Reached only after a break, with id set to the lookup that returned null, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
